/*
 * Each slot string is name,photo,number. The constructor copies each slot's photo from its URI
 * into SpeedCaller/img, rewrites that slot to point at the file copy, then saves the whole list
 * with the helper flag.
 */
package com.calratix.speedcaller;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies each slot's photo under SpeedCaller/img, points the slot at the copy and saves the list.
 * Slots without a photo, or whose photo is already a copy, stay as they are.
 */
public class UtilityTakeBackup {
    public UtilityTakeBackup(MainActivity ma, ArrayList<String> cListSerializable, int helperFlag){
        File imgFolder = new File(SerializedObject.getFolder(), "img");
        imgFolder.mkdirs();
        for(int i = 0; i < cListSerializable.size(); i++){
            // The -1 limit keeps a trailing empty number, so "Zed,null," still splits into three
            // parts.
            String[] slot = cListSerializable.get(i).split(",", -1);
            // "null" means no photo, and a path under SpeedCaller/img is already a copy, so it is
            // not copied twice.
            if(slot[1].contentEquals("null") || slot[1].contains("SpeedCaller/img")){
                continue;
            }
            // Copies are named by slot index, e.g. slot 3 gives contact3, so backing up again
            // overwrites the same file.
            File copy = new File(imgFolder, "contact" + i);
            try (InputStream in = ma.getContentResolver().openInputStream(Uri.parse(slot[1]));
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                // Reached only after the whole copy succeeds; on an IOException the slot keeps its
                // old URI.
                cListSerializable.set(i, slot[0] + "," + Uri.fromFile(copy) + "," + slot[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        SerializedObject cListObject = new SerializedObject();
        cListObject.setSerializableArrayList(cListSerializable);
        cListObject.setHelperFlag(helperFlag);
        new SerializeSave(cListObject);
    }
}
