/*
 * Turns the contact set into searchable rows for the picker list. Three parallel arrays hold the
 * visible names, numbers and picture URIs. getFilteredResults builds these arrays from the
 * contacts by name prefix: the constructor fills them with every contact, and the filter swaps in
 * new ones as the search text changes. getView draws each row from the arrays, and the getFiltered
 * getters let the dialog map a clicked row back to its contact.
 */
package com.calratix.speedcaller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContactListSearchable extends ArrayAdapter<CharSequence> {
    private final Activity context;
    private CharSequence[] names;
    private CharSequence[] numbers;
    private CharSequence[] pictures;
    private CallMate cm;
    private Collection<CallPerson> contacts;
    private Filter filter;
    public ContactListSearchable(MainActivity context, CharSequence[] items, Collection<CallPerson> contacts){
        super(context, R.layout.contact_list, items);
        this.context = context;
        this.cm = new CallMate(context);
        this.names = items;
        this.contacts = contacts;
        // Every name starts with the empty prefix, so the first arrays list every contact in set
        // order.
        CharSequence[][] all = getFilteredResults("");
        names = all[0]; numbers = all[1]; pictures = all[2];
    }
    @Override
    public int getCount(){
        // The row count follows the current filtered arrays, not the items passed to the
        // superclass.
        return names.length;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent){
        // A fresh row is inflated on every call, and the view passed in is not reused.
        view = context.getLayoutInflater().inflate(R.layout.contact_list,  null, false);
        TextView contactName = view.findViewById(R.id.contact);
        TextView contactNumber = view.findViewById(R.id.number);
        ImageView contactPicture = view.findViewById(R.id.picture);
        CharSequence number;
        // Placeholder numbers stored as the text "null" are shown as an empty line.
        if (!String.valueOf(numbers[position]).equalsIgnoreCase("null")) {
            number = numbers[position];
        } else {
            number = "";
        }
        contactName.setText(names[position]);
        contactNumber.setText(number);
        // A picture is loaded only when a URI is present; otherwise the default contact icon is
        // used.
        if(!pictures[position].equals("null") && !names[position].equals("")){
            contactPicture.setImageBitmap(cm.getImage(String.valueOf(pictures[position])));
        } else {
            contactPicture.setImageResource(R.mipmap.ic_contact);
        }
        return view;
    }
    @Override
    public Filter getFilter(){
        // One filter for the adapter, so each search runs after the one before it.
        if(filter == null) filter = new Filter(){
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults){
                // Replaces the three arrays together, on the UI thread.
                CharSequence[][] filtered = (CharSequence[][])filterResults.values;
                names = filtered[0]; numbers = filtered[1]; pictures = filtered[2];
                notifyDataSetChanged();
            }
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs off the UI thread and builds new arrays, so the ones on screen stay
                // untouched until publishResults swaps them in.
                CharSequence[][] filtered = getFilteredResults(charSequence);
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }
        };
        return filter;
    }
    private CharSequence[][] getFilteredResults(CharSequence charSequence){
        List<CharSequence> listNames=new ArrayList<>();
        List<CharSequence> listNumbers=new ArrayList<>();
        List<CharSequence> listPictures=new ArrayList<>();
        for(CallPerson contact : contacts){
            // Matching is a case-insensitive prefix test on the name: "jo" keeps "John" and "Joan"
            // but not "Bo Jones".
            if(contact.getName().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                // The empty-named placeholder passes only an empty search. It becomes an
                // Unassigned row with "null" as number and picture, and picking it clears the
                // slot.
                if(contact.getName().contentEquals("")){
                    listNames.add("Unassigned");
                    listNumbers.add("null");
                    listPictures.add("null");
                } else {
                    listNames.add(contact.getName());
                    listNumbers.add(String.valueOf(contact.getPhoneNo()));
                    listPictures.add(String.valueOf(contact.getPhotoUrl()));
                }
            }
        }
        // New arrays, one row per matching contact; if nothing matches, they are empty.
        CharSequence[] none = new CharSequence[0];
        return new CharSequence[][]{listNames.toArray(none), listNumbers.toArray(none), listPictures.toArray(none)};
    }
    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }
    /**
     * These return the arrays currently shown, so index i in each is row i of the list.
     */
    public CharSequence[] getFilteredNames(){
        return names;
    }
    public CharSequence[] getFilteredNumbers(){
        return numbers;
    }
    public CharSequence[] getFilteredPictures(){
        return pictures;
    }
}
