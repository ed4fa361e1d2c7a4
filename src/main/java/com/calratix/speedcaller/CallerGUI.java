/*
 * Drives the speed-dial slots on the main screen and keeps their assignments saved. Each slot is
 * stored in cListSerializable as a "name,photoUrl,number" string. The constructor loads the list
 * through deSerialize, and serialize writes it back whenever setSpeedCallerContact changes a slot.
 * setContacts binds each slot view: a tap goes through doClickNo to call or text the number, and a
 * long press opens CallMate's picker, which calls setSpeedCallerContact back. The help, backup and
 * privacy icons are wired up here too.
 */
package com.calratix.speedcaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;

public class CallerGUI implements Serializable {
    private static final long serialVersionUID = 40L; //SerialVersionUID
    /**
     * The constructor rebuilds the transient fields. Only the slot list and helperFlag take part
     * in Java serialization of this object.
     */
    private transient MainActivity ma;
    private transient Thread thread;
    private transient View menuView;
    private transient String[] contactsList;
    private transient String[] imagesList;
    private transient String[] namesList;
    private ArrayList<String> cListSerializable = new ArrayList<>(12);
    private transient CallMate mate;
    private int helperFlag = 0;
    /**
     * Kept static so the most recently shown help dialog can be reached, and closed with
     * dismissDialog, without this instance.
     */
    public static AppHelper helper = null;
    /**
     * Counts the taps made during the 500 ms window that doClickNo opens. It is reset to zero once
     * the window is handled.
     */
    private transient int touchCount = 0;

    public CallerGUI(MainActivity ma) {
        this.ma = ma;
        this.deSerialize();
        this.contactsList = ma.getResources().getStringArray(R.array.ContactsList);
        this.imagesList = ma.getResources().getStringArray(R.array.ImagesList);
        this.namesList = ma.getResources().getStringArray(R.array.NamesList);
        this.setContacts(ma);
    }

    private void setContacts(final MainActivity ma){
        mate=new CallMate(ma,this);
        menuView = ma.getContactsView();
        final ImageView imgHelp;
        final ImageView imgBackup;
        final TextView txtPrivacy;
        imgHelp = menuView.findViewById(R.id.img_help);
        imgHelp.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           showHelper();
                                       }
                                   }
        );
        imgBackup = menuView.findViewById(R.id.img_backup);
        imgBackup.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // Reloads the saved slots first, so the backup holds
                                           // what was last written to storage.
                                           deSerialize();
                                           new UtilityTakeBackup(ma, cListSerializable, helperFlag);
                                           Toast.makeText(ma, "Backup Taken Successfully", Toast.LENGTH_SHORT).show();
                                       }
                                   }
        );
        txtPrivacy = menuView.findViewById(R.id.txt_privacy);
        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsStartPrivacy.startPrivacy(ma);
            }
        });
        // The three resource arrays are read by the same index, so entry i of each names the row,
        // image and name views of slot i. The view ids are looked up by name at run time.
        for(int i = 0; i< contactsList.length; i++){
            int contactID = ma.getResources().getIdentifier(contactsList[i], "id", ma.getPackageName());
            int imageID = ma.getResources().getIdentifier(imagesList[i], "id", ma.getPackageName());
            int nameID = ma.getResources().getIdentifier(namesList[i], "id", ma.getPackageName());
            final View ll =  menuView.findViewById(contactID);
            final ImageView img = menuView.findViewById(imageID);
            final TextView name = menuView.findViewById(nameID);
            // Each saved entry is split on commas: part 0 is the name shown and part 1 the photo
            // URI. A picture is set only for assigned slots that have a photo, and a photo that
            // fails to load falls back to the default icon.
            if(cListSerializable.size()>i) {
                name.setText(cListSerializable.get(i).split(",")[0]);
                if(!cListSerializable.get(i).split(",")[1].contentEquals("null") && !name.getText().toString().contentEquals("Unassigned")){
                    if( mate.getImage(cListSerializable.get(i).split(",")[1])!= null) {
                        img.setImageBitmap(mate.getImage(cListSerializable.get(i).split(",")[1]));
                    } else {
                        img.setImageResource(R.mipmap.ic_contact);
                    }
                }
            }
            final int pos=i;
            ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The count rises on every tap, but doClickNo starts at most one timer, so
                    // later taps inside the window only add to the count.
                    touchCount++;
                    doClickNo(name.getText()+"",pos);
                }
            });
            ll.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
                    mate.showPhoneBook(pos);
					return true;
				}
            });
        }
    }

    // Single tap calls, double tap sends an SMS; unassigned entries open the phone book
    private void doClickNo(final String name, final int pos){
        // A live timer thread means a tap window is already open. This tap has already been
        // counted, so nothing else is needed.
        if (thread != null && thread.isAlive()){
            return;
        }
        thread = new Thread(new Runnable(){
            public void run(){
                try {
                    Thread.sleep(500);
                } catch(InterruptedException ignored){}
                ma.runOnUiThread(new Runnable() {
                    public void run() {
                        // One tap in the window places a call, and two or more send an SMS; either
                        // way, an unassigned slot opens the picker instead. After a call the app
                        // exits only when startCall reports success, while after an SMS it always
                        // exits.
                        if(touchCount <= 1){
                            if(!name.contentEquals("Unassigned")){
                                // Commas are removed from names and numbers when saved, so index 2
                                // is always the number, even an empty one.
                                String phoneNo = cListSerializable.get(pos).split(",", -1)[2];
                                if(mate.startCall(phoneNo)) {
                                    ma.appExit();
                                }
                            } else {
                                mate.showPhoneBook(pos);
                            }
                        } else {
                            if(!name.contentEquals("Unassigned")) {
                                String phoneNo = cListSerializable.get(pos).split(",", -1)[2];
                                SMSSender sms = new SMSSender(ma);
                                sms.startSms(phoneNo);
                                ma.appExit();
                            } else {
                                mate.showPhoneBook(pos);
                            }
                        }
                        touchCount = 0;
                    }
                });
            }
        });
        // As a daemon thread, the timer never keeps the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }
    public void setSpeedCallerContact(int pos, String name, String number, String photoUrl){
        // Set to Unassigned if no name is assigned
        if(name == null || name.isEmpty()){
            name="Unassigned";
        }
        // Commas are stripped from the name and number so the three-part split stays aligned. For
        // example, name "Doe, Jo", photo "null" and number "555,010" are stored as "Doe
        // Jo,null,555010".
        String entry = name.replaceAll(",","")+","+ photoUrl+"," + number.replaceAll(",","");
        // An existing slot is replaced in place. Otherwise the entry is inserted at pos, which
        // requires pos to be no larger than the current size.
        if(cListSerializable.size()>pos) {
            cListSerializable.remove(pos);
            cListSerializable.add(pos, entry);
        } else {
            cListSerializable.add(pos, entry);
        }
        ImageView img;
        TextView txtName;
        for(int i = 0; i< contactsList.length; i++){
            if(i == pos) {
                int imageID = ma.getResources().getIdentifier(imagesList[i], "id", ma.getPackageName());
                int nameID = ma.getResources().getIdentifier(namesList[i], "id", ma.getPackageName());
                menuView = ma.getContactsView();
                img = menuView.findViewById(imageID);
                txtName = menuView.findViewById(nameID);
                txtName.setText(name);
                // A photo is drawn only for an assigned slot whose URI is set; every other case
                // shows the default contact icon.
                if(photoUrl != null && !photoUrl.contentEquals("null") && !name.contentEquals("Unassigned")){
                    img.setImageBitmap(mate.getImage(photoUrl));
                } else if(!name.contentEquals("Unassigned")&&photoUrl!=null) {
                    img.setImageResource(R.mipmap.ic_contact);
                } else{
                    img.setImageResource(R.mipmap.ic_contact);
                }
            }
        }
        this.serialize();
    }

    private void showHelper(){
        helper = new AppHelper(ma);
    }

    private void serialize(){
        SerializedObject cListObject = new SerializedObject();
        cListObject.setSerializableArrayList(this.cListSerializable);
        cListObject.setHelperFlag(this.helperFlag);
        new SerializeSave(cListObject);
    }

    private void deSerialize(){
        SerializedObject cListObject = new SerializedObject();
        // A null result means nothing was saved, so the slots not yet listed start as Unassigned.
        cListObject=(SerializedObject)new SerializeLoad(cListObject).getSerializedObject();
        if(cListObject!=null) {
            this.cListSerializable = cListObject.cListSerializable;
            this.helperFlag = cListObject.helperFlag;
        } else{
            // Padding starts at the current size, so an empty list becomes twelve
            // "Unassigned,null,null" entries.
            for(int i=this.cListSerializable.size(); i<12;i++){
                this.cListSerializable.add("Unassigned,null,null");
            }
        }
    }
}
