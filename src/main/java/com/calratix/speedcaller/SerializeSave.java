/*
 * Writes a SerializedObject to the fixed save file in its constructor, replacing any earlier save;
 * write failures are only printed.
 */
package com.calratix.speedcaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

// Saves the object as soon as it is constructed
public class SerializeSave {
    public SerializeSave(SerializedObject cListObject){
        File file = SerializedObject.getFile();
        // Creates the SpeedCaller folder first, since FileOutputStream fails when the parent
        // folder is missing.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(cListObject);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
