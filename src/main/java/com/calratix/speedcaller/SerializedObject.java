package com.calratix.speedcaller;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * What is saved of CallerGUI: the slot list and the helper flag. It is kept in the SpeedCaller
 * folder under the external storage root, beside the SpeedCaller/img photo copies.
 */
public class SerializedObject implements Serializable {
    /**
     * A fixed UID lets saved files load after recompiles; an incompatible change to the fields
     * still breaks old saves.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Entries are "name,photoUri,number", e.g. "Unassigned,null,null" for an empty slot.
     */
    ArrayList<String> cListSerializable;
    int helperFlag;

    public void setSerializableArrayList(ArrayList<String> cListSerializable){
        this.cListSerializable = cListSerializable;
    }
    public void setHelperFlag(int helperFlag){
        this.helperFlag = helperFlag;
    }
    static File getFolder(){
        return new File(Environment.getExternalStorageDirectory(), "SpeedCaller");
    }
    static File getFile(){
        return new File(getFolder(), "speedcaller.ser");
    }
}
