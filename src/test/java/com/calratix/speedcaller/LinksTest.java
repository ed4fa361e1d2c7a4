/*
 * Covers three controls beside the slots: the help dialog, the photo backup and the privacy link.
 * These views are found by R.id directly, not through the slot arrays.
 */
package com.calratix.speedcaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class LinksTest extends AppTestBase {
    @Test
    public void helpShowsTheHelpTextUnderTheAppTitle() {
        MainActivity ma = start();
        ma.findViewById(R.id.img_help).performClick();
        // getLatestDialog gives the most recently shown dialog, here the help one.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        TextView content = help.findViewById(R.id.helpContent);
        assertEquals(ma.getString(R.string.help_text), content.getText().toString());
        ArrayList<View> titles = new ArrayList<>();
        help.getWindow().getDecorView().findViewsWithText(titles, ma.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches a case-insensitive substring, so the help body is also found
        // if it contains the title. Removing the body must leave exactly one view showing the
        // title.
        titles.remove(content);
        assertEquals(1, titles.size());
    }

    @Test
    public void backupCopiesPhotosAndTheSlotsPointAtTheCopies() throws Exception {
        File photo = photoFile();
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // Slot 3 points at the cache file, outside SpeedCaller/img, so the backup has to copy it.
        saveSlot(3, "Ann Lee," + Uri.fromFile(photo) + ",5550101");

        start().findViewById(R.id.img_backup).performClick();
        assertEquals("Backup Taken Successfully", ShadowToast.getTextOfLatestToast());
        // Reads the save file again and takes entry 3 as the backup wrote it.
        String saved = ((SerializedObject) new SerializeLoad(null).getSerializedObject()).cListSerializable.get(3);
        // Field 1 of the entry is the photo URI; its path must be the copy inside SpeedCaller/img.
        File copy = new File(Uri.parse(saved.split(",")[1]).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SpeedCaller/img"), copy.getParentFile());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        assertTrue(saved.startsWith("Ann Lee,") && saved.endsWith(",5550101"));

        // The original is deleted so that the restarted screen can show a photo only from the
        // copy.
        assertTrue(photo.delete());
        MainActivity restarted = start();
        assertEquals("Ann Lee", slotName(restarted, 3).getText().toString());
        assertFalse(showsDefaultIcon(slotImage(restarted, 3)));
    }

    @Test
    public void privacyOpensThePolicyInTheBrowser() {
        MainActivity ma = start();
        ma.findViewById(R.id.txt_privacy).performClick();
        Intent browser = shadowOf(ma).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ma.getString(R.string.privacy_url), browser.getDataString());
    }
}
