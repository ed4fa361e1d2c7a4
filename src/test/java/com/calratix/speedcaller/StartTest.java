/*
 * Checks the slot screen at start: twelve unassigned slots on a first run, saved slots restored on
 * a later one, and the loading spinner closing.
 */
package com.calratix.speedcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartShowsTwelveUnassignedSlots() {
        MainActivity ma = start();
        // Slots 0 to 11; with no save file each one must show "Unassigned" and the default icon.
        for (int slot = 0; slot < 12; slot++) {
            assertEquals("Unassigned", slotName(ma, slot).getText().toString());
            assertTrue(showsDefaultIcon(slotImage(ma, slot)));
        }
    }

    @Test
    public void savedSlotsComeBackOnTheNextStart() throws Exception {
        // Slot 2 gets a real photo file, so its restored image must differ from the default icon.
        saveSlot(2, "Ann Lee," + android.net.Uri.fromFile(photoFile()) + ",5550101");

        MainActivity ma = start();
        assertEquals("Ann Lee", slotName(ma, 2).getText().toString());
        assertFalse(showsDefaultIcon(slotImage(ma, 2)));
        assertEquals("Unassigned", slotName(ma, 0).getText().toString());
    }

    @Test
    public void spinnerClosesOnceTheScreenIsBuilt() throws Exception {
        start();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog);
        // The spinner may close only after setup returns, so the test waits for it.
        waitFor(() -> !spinner.isShowing());
    }
}
