package com.calratix.speedcaller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;

/**
 * Holds three parallel arrays, names, numbers and pictures, where the same index describes the
 * same contact.
 */
public class ContactListSearchable extends ArrayAdapter<CharSequence> {
    private final Activity context;
    private CharSequence[] names;
    private CharSequence[] numbers;
    private CharSequence[] pictures;
    private CallMate cm;
    private Collection<CallPerson> contacts;
    public ContactListSearchable(MainActivity context, CharSequence[] items, Collection<CallPerson> contacts){
        super(context, R.layout.contact_list, items);
        this.context = context;
        this.cm = new CallMate(context);
        this.names = items;
        this.contacts = contacts;
        // Fills all three arrays with the full contact list.
        getFilteredResults("");
    }
    @Override
    public int getCount(){
        return names.length;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent){
        // A new row is inflated each time; the recycled view is not reused.
        view = context.getLayoutInflater().inflate(R.layout.contact_list,  null, false);
        TextView contactName = (TextView) view.findViewById(R.id.contact);
        TextView contactNumber = (TextView) view.findViewById(R.id.number);
        ImageView contactPicture = (ImageView) view.findViewById(R.id.picture);
        CharSequence number;
        if (!String.valueOf(numbers[position]).equalsIgnoreCase("null")) {
            number = numbers[position];
        } else {
            number = "";
        }
        contactName.setText(names[position]);
        contactNumber.setText(number);
        if(!pictures[position].equals("null") && !names[position].equals("")){
            contactPicture.setImageBitmap(cm.getImage(String.valueOf(pictures[position])));
        } else {
            contactPicture.setImageResource(R.mipmap.ic_contact);
        }
        return view;
    }
    @Override
    public Filter getFilter(){
        Filter filter = new Filter(){
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults){
                // Replaces only names; numbers and pictures were already set inside
                // getFilteredResults.
                names = (CharSequence[])filterResults.values;
                notifyDataSetChanged();
            }
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                CharSequence[] filtered = getFilteredResults(charSequence);
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }
        };
        return filter;
    }
    private CharSequence[] getFilteredResults(CharSequence charSequence){
        String listNames="";
        String listNumbers="";
        String listPictures="";
        for(CallPerson contact : contacts){
            // Case-insensitive prefix match on the name; the empty-name entry always matches
            // because startsWith("") is true.
            if(contact.getName().toLowerCase().startsWith(charSequence.toString().toLowerCase())) {
                if(contact.getName().contentEquals("")){
                    listNames+="Unassigned"+",";
                    listNumbers+="null"+",";
                    listPictures+="null"+",";
                } else {
                    listNames+=contact.getName()+",";
                    listNumbers+=contact.getPhoneNo()+",";
                    listPictures+=contact.getPhotoUrl()+",";
                }
            }
        }
        // Joining with commas and splitting again misaligns the arrays if a name contains a comma.
        // If nothing matches, each array holds one empty string.
        names=listNames.split(",");
        numbers=listNumbers.split(",");
        pictures=listPictures.split(",");
        return listNames.split(",");
    }
    @Override
    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }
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
