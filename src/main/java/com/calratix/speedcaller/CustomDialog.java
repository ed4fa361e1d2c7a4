/*
 * Shows the searchable contact picker for one speed-dial slot. createDialog turns the contacts
 * into names and builds an AlertDialog with a search box above a ContactListSearchable list. When
 * a row is picked, it passes that row's name, number and photo to CallerGUI.setSpeedCallerContact
 * for the given slot. Each edit of the search box refilters the list through filterTextWatcher.
 */
package com.calratix.speedcaller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private final MainActivity ma;
    private ContactListSearchable adapter;
    private final EditText search;
    private CharSequence[] cNames;

    public CustomDialog(MainActivity ma){
        super(ma);
        this.ma=ma;
        // Created once here, so the same box is configured in createDialog and unhooked in onStop.
        this.search=new EditText(ma);
    }
    public void createDialog(final int pos, Collection<CallPerson> contacts, final CallerGUI cg){
        // cNames must be filled before the adapter below is built from it.
        setContacts(contacts);
        AlertDialog.Builder alert = new AlertDialog.Builder(ma);
        alert.setTitle("Contacts List");
        alert.setIcon(R.mipmap.ic_call);
        search.setMaxLines(1);
        search.setAllCaps(false);
        search.setHint("Search Name");
        search.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_search, 0);
        search.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        search.requestFocus();
        search.addTextChangedListener(filterTextWatcher);
        search.setBackgroundResource(R.drawable.list_item_selector);
        alert.setView(search);
        adapter = new ContactListSearchable(ma,cNames,contacts);
        alert.setAdapter(adapter,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean broken = false;
                // which is an index into the filtered list, so the values are read from the
                // adapter's current arrays. Picking the Unassigned row passes "Unassigned", "null"
                // and "null", which clears the slot.
                for(int i=0; i< adapter.getFilteredNames().length && !broken; i++){
                    if(i==which){
                        broken=true;
                        String name = String.valueOf(adapter.getFilteredNames()[i]);
                        String number = String.valueOf(adapter.getFilteredNumbers()[i]);
                        String photoUrl = String.valueOf(adapter.getFilteredPictures()[i]);
                        cg.setSpeedCallerContact(pos,name,number,photoUrl);
                    }
                }
            }
        });
        AlertDialog acceptDialog = alert.create();
        acceptDialog.show();
        // With adjust-resize, the dialog is resized rather than covered when the keyboard opens.
        acceptDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setContacts(Collection<CallPerson> contacts){
        List<CharSequence> listNames=new ArrayList<>();
        for(CallPerson person : contacts){
            // The empty-named placeholder is listed as Unassigned, matching the adapter's own
            // rows.
            if(person.getName().contentEquals("")){
                listNames.add("Unassigned");
            } else {
                listNames.add(person.getName());
            }
        }
        cNames=listNames.toArray(new CharSequence[0]);
    }
    private final TextWatcher filterTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on the whole current text after each change, and the adapter's single filter
            // runs these requests one after another.
            adapter.getFilter().filter(s.toString());
        }
        public void afterTextChanged(Editable arg0) {
        }
    };
    @Override
    public void onStop(){
        search.removeTextChangedListener(filterTextWatcher);
    }
    @Override
    public void onClick(View v) {
    }
}
