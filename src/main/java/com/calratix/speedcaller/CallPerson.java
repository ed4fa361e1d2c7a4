/*
 * Holds one contact's name, phone number and photo URI, and orders contacts by name first and then
 * by number, both compared as case-sensitive strings.
 */
package com.calratix.speedcaller;

public class CallPerson implements Comparable<CallPerson>{
    private String name;
    private String phoneNo;
    private String photoUrl;
    public CallPerson(String name,String phoneNo, String photoUrl){
        this.name=name;
        this.phoneNo=phoneNo;
        this.photoUrl=photoUrl;
    }
    public String getName(){
        return this.name;
    }
    public String getPhoneNo(){
        return this.phoneNo;
    }
    public String getPhotoUrl(){
        return this.photoUrl;
    }

    @Override
    public int compareTo(CallPerson another) {
        // The raw compareTo result is reduced to -1, 0 or 1, and names and numbers must be
        // non-null. Two people equal in both fields compare as 0, which a TreeSet keeps as one
        // entry.
        int nRes=this.getName().compareTo(another.getName());
        if(nRes>0) {
            return 1;
        }
        if(nRes<0){
            return -1;
        }
        // Same name; check number
        nRes=this.getPhoneNo().compareTo(another.getPhoneNo());
        if(nRes>0){
            return 1;
        }
        if(nRes<0){
            return -1;
        }
        // Both name and number are the same
        return 0;
    }
}
