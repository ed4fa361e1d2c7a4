package com.calratix.speedcaller;

import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, with the stand-in contacts provider, and
 * prints each slot's name as the screen shows it. Run: mvn test -Dtest=SpeedCallerStart
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedCallerStart {
    @Test
    public void start() {
        Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] names = ma.getResources().getStringArray(R.array.NamesList);
        for (int i = 0; i < names.length; i++) {
            int id = ma.getResources().getIdentifier(names[i], "id", ma.getPackageName());
            TextView name = ma.getContactsView().findViewById(id);
            System.out.println("slot " + (i + 1) + ": " + name.getText());
        }
    }
}
