package com.calratix.speedcaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads the saved object; the caller's new object is not filled in, the saved one is returned
 * whole, or null when nothing was saved.
 */
public class SerializeLoad {
    private Object serializedObject = null;
    public SerializeLoad(SerializedObject cListObject){
        File file = SerializedObject.getFile();
        // With no saved file, as on a first start, the result stays null.
        if(!file.exists()){
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            serializedObject = in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    public Object getSerializedObject(){
        return serializedObject;
    }
}
