/*
 * Base for the app's Robolectric tests. Before each test, StubContactsProvider is registered under
 * the contacts authority. A test can then add contacts or a saved slot list and start MainActivity
 * through its lifecycle. It finds slot views by the id names held in string-array resources and
 * taps or long-presses them. waitFor lets a test wait for work the app finishes later while
 * main-thread messages keep running.
 */
package com.calratix.speedcaller;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Starts the app as a user would, with the stand-in contacts provider, and reads its slots. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void registerContacts() {
        // Registered before every test, so the app's contact queries reach StubContactsProvider's
        // rows.
        Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
    }

    static MainActivity start() {
        // setup() takes the activity through create, start and resume, so the slot screen is built
        // before this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void addContact(String name, String number, String photoUri) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        values.put(Phone.PHOTO_URI, photoUri);
        // Inserts through the application's content resolver, so the row lands in the registered
        // StubContactsProvider.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /** Saves one assigned slot among unassigned ones, as the app saves them, for the next start. */
    static void saveSlot(int slot, String entry) {
        // Twelve entries in the app's name,photo,number form, each slot but the given one reading
        // "Unassigned,null,null".
        ArrayList<String> slots = new ArrayList<>(Collections.nCopies(12, "Unassigned,null,null"));
        slots.set(slot, entry);
        SerializedObject saved = new SerializedObject();
        saved.setSerializableArrayList(slots);
        // SerializeSave writes the file in its constructor; the helper flag is left at its default
        // of 0.
        new SerializeSave(saved);
    }

    /** A real PNG file, the app's own contact icon, to serve as a contact's photo. */
    static File photoFile() throws Exception {
        // Copying the raw resource into the cache dir gives a real file whose URI the app can open
        // like a contact photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.mipmap.ic_contact);
             OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    static TextView slotName(MainActivity ma, int slot) {
        return ma.getContactsView().findViewById(id(ma, R.array.NamesList, slot));
    }

    static ImageView slotImage(MainActivity ma, int slot) {
        return ma.getContactsView().findViewById(id(ma, R.array.ImagesList, slot));
    }

    static void tap(MainActivity ma, int slot) {
        ma.getContactsView().findViewById(id(ma, R.array.ContactsList, slot)).performClick();
    }

    static void longPress(MainActivity ma, int slot) {
        ma.getContactsView().findViewById(id(ma, R.array.ContactsList, slot)).performLongClick();
    }

    static boolean showsDefaultIcon(ImageView image) {
        // Uses the resource id that Robolectric's shadow records for the drawable, so any other
        // image counts as a photo.
        return shadowOf(image.getDrawable()).getCreatedFromResId() == R.mipmap.ic_contact;
    }

    private static int id(MainActivity ma, int array, int slot) {
        // Each array lists view id names in slot order; getIdentifier turns the name at index slot
        // into its R.id value.
        String name = ma.getResources().getStringArray(array)[slot];
        return ma.getResources().getIdentifier(name, "id", ma.getPackageName());
    }

    /** Runs the main looper until the app's background work has made the condition true. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to five seconds, idling the main looper each round so posted
        // callbacks run; the final assert fails the test on timeout.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
