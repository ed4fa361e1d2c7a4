/*
 * Tests the contact picker opened by a tap on an unassigned slot or by a long press on a slot. A
 * tap starts a splash first. Then an AlertDialog lists "Unassigned" followed by the contacts
 * sorted by name, with numbers cut down to digits and a leading plus. Before each test three
 * contacts are added out of name order, and one of them has a photo.
 */
package com.calratix.speedcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class PickerTest extends AppTestBase {
    @Before
    public void addContacts() throws Exception {
        // StubContactsProvider returns rows in insertion order, so any sorted order seen in the
        // picker comes from the app.
        addContact("Carol Diaz", "555-0103", null);
        addContact("Alice Brown", "+1 (555) 0101", Uri.fromFile(photoFile()).toString());
        addContact("Bob Stone", "555 0102", null);
    }

    private static AlertDialog picker() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void choose(AlertDialog dialog, int position) {
        // Clicks through the list view's item-click listener, passing the position as the id as
        // well.
        dialog.getListView().performItemClick(null, position, position);
    }

    private static String row(ListAdapter adapter, int position) {
        // Builds the row view from the adapter and joins its name and number text, e.g. "Alice
        // Brown +15550101".
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(R.id.contact)).getText() + " " + ((TextView) row.findViewById(R.id.number)).getText();
    }

    @Test
    public void tapOnUnassignedSlotOpensSplashThenSortedContacts() throws Exception {
        MainActivity ma = start();
        tap(ma, 0);
        waitFor(() -> shadowOf(ma).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        assertEquals(SplashActivity.class.getName(), shadowOf(ma).getNextStartedActivity().getComponent().getClassName());

        ListAdapter list = picker().getListView().getAdapter();
        // Four rows are the Unassigned entry plus the three contacts; row 0 has no number, hence
        // the trailing space.
        assertEquals(4, list.getCount());
        assertEquals("Unassigned ", row(list, 0));
        // "+1 (555) 0101" comes back as "+15550101", with spaces and brackets dropped.
        assertEquals("Alice Brown +15550101", row(list, 1));
        assertEquals("Bob Stone 5550102", row(list, 2));
        assertEquals("Carol Diaz 5550103", row(list, 3));
    }

    @Test
    public void splashClosesByItself() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        // Moves the main looper's clock on by one second, the splash delay, which runs the posted
        // finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void searchNarrowsByNamePrefixAndTheChoiceIsTakenFromTheNarrowedList() throws Exception {
        MainActivity ma = start();
        longPress(ma, 4);
        AlertDialog dialog = picker();
        ListAdapter list = dialog.getListView().getAdapter();
        ((EditText) shadowOf(dialog).getView()).setText("bO");
        waitFor(() -> list.getCount() == 1);
        assertEquals("Bob Stone 5550102", row(list, 0));

        // Bob Stone is row 0 here but row 2 of the full list, so the slot name shows that the
        // choice follows the narrowed adapter.
        choose(dialog, 0);
        assertEquals("Bob Stone", slotName(ma, 4).getText().toString());
    }

    @Test
    public void aNameWithACommaAndAnEmptyLastNumberKeepTheirRows() throws Exception {
        addContact("Doe, Jane", "555-0104", null);
        addContact("Zed", "", null);
        MainActivity ma = start();
        tap(ma, 5);
        waitFor(() -> shadowOf(ma).peekNextStartedActivity() != null);
        AlertDialog dialog = picker();
        ListAdapter list = dialog.getListView().getAdapter();
        // Six rows: Unassigned plus five contacts sorted Alice, Bob, Carol, Doe, Zed, which puts
        // "Doe, Jane" at row 4.
        assertEquals(6, list.getCount());
        assertEquals("Doe, Jane 5550104", row(list, 4));
        assertEquals("Zed ", row(list, 5));
        choose(dialog, 5);
        assertEquals("Zed", slotName(ma, 5).getText().toString());
    }

    @Test
    public void choiceFillsAndSavesTheSlotAndUnassignedClearsIt() throws Exception {
        MainActivity ma = start();
        tap(ma, 7);
        waitFor(() -> shadowOf(ma).peekNextStartedActivity() != null);
        // Row 1 is Alice Brown, the only contact with a photo, so the slot's icon must change.
        choose(picker(), 1);
        assertEquals("Alice Brown", slotName(ma, 7).getText().toString());
        assertFalse(showsDefaultIcon(slotImage(ma, 7)));

        // A fresh start reads the save file, so this shows that the choice was persisted.
        MainActivity restarted = start();
        assertEquals("Alice Brown", slotName(restarted, 7).getText().toString());
        assertFalse(showsDefaultIcon(slotImage(restarted, 7)));

        longPress(restarted, 7);
        // Row 0 is "Unassigned", which clears the slot to the default icon; the last start checks
        // that the cleared slot was saved too.
        choose(picker(), 0);
        assertEquals("Unassigned", slotName(restarted, 7).getText().toString());
        assertTrue(showsDefaultIcon(slotImage(restarted, 7)));
        assertEquals("Unassigned", slotName(start(), 7).getText().toString());
    }
}
