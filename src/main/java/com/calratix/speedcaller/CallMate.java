/*
 * Reads the device contacts, opens the contact picker, places calls and prepares contact photos.
 * getPhoneBook queries the contacts provider into a sorted set. showPhoneBook hands that set to
 * CustomDialog together with the CallerGUI, so a pick is written back into a slot. startCall
 * registers StatePhoneReceiver before firing the call intent; the receiver switches the audio mode
 * as the call goes off-hook and then idle, and unregisters itself once a started call ends.
 * getImage loads, shrinks and rounds a photo for display.
 */
package com.calratix.speedcaller;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.TreeSet;

public class CallMate {
    private volatile boolean callInProgress = false;
    private MainActivity ma;
    private CallerGUI cg;
    private StatePhoneReceiver phoneListener;
    private TelephonyManager manager;

    public CallMate(MainActivity ma){
        this.ma = ma;
    }

    public CallMate(MainActivity ma, CallerGUI cg){
        this.ma = ma;
        this.cg = cg;
    }

    // This function lists all phone contacts found in the real phone and returns them
    private Collection<CallPerson> getPhoneBook(){
        // The TreeSet orders contacts by name and then by number through CallPerson.compareTo. It
        // drops any row whose name and number both match an entry already added.
        Collection<CallPerson> contacts = new TreeSet<>();
        String name;
        String number;
        String pictureURI;
        Cursor phones = ma.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,null,null, null);
        // An empty name sorts ahead of every named contact, so this entry becomes the first row.
        // The list adapter shows it as Unassigned.
        contacts.add(new CallPerson("","null","null"));
        while (phones.moveToNext())
        {
            name = phones.getString(
                    phones.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            number = phones.getString(
                    phones.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER)
            );
            // cleanup number string from dashes and spaces using regex
            number = number.replaceAll("[^0-9+]", "");
            pictureURI = phones.getString(phones.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
            contacts.add(new CallPerson(name,number,pictureURI));
        }
        phones.close();
        return contacts;
    }
    public void showPhoneBook(final int pos){
        Collection<CallPerson> contacts = getPhoneBook();
        Intent i = new Intent(ma, SplashActivity.class);
        ma.startActivity(i);
        CustomDialog dialog = new CustomDialog(ma);
        dialog.createDialog(pos,contacts,cg);
    }

    /**
     * Listens for call state changes before dialing so the audio mode can be set once the call
     * goes off-hook. Returns false when the call could not be started.
     */
    public boolean startCall(String number){
        // Each call replaces the listener and manager fields, which the receiver later uses to
        // unregister itself.
        phoneListener = new StatePhoneReceiver();
        manager = (TelephonyManager)ma.getSystemService(Context.TELEPHONY_SERVICE);
        manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Surrounding spaces are trimmed before the tel: scheme is added, so " 5550102 " becomes
        // "tel:5550102".
        number = "tel:" + number.trim();
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
        try {
            ma.startActivity(callIntent);
            return true;
        } catch (SecurityException e) {
            // Nothing was dialled without the call permission, so the listener is removed and the
            // app stays open.
            manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            return false;
        }
    }

   public Bitmap getImage(String uri){
        Bitmap bitmap = null;
        // Both a real null and the string "null", which the placeholder contact and String.valueOf
        // produce, yield no bitmap.
        if(uri == null || uri.contentEquals("null")){
            bitmap=null;
        }
        else {
            try {
                if (uri.contains("SpeedCaller/img")) {
                    uri = "file://" +
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                            uri.substring(uri.indexOf("SpeedCaller/img"));
                }
                bitmap = MediaStore.Images.Media.getBitmap(ma.getContentResolver(), Uri.parse(uri));
                // Only images taller than 180 pixels are resized, and they become exactly 180 by
                // 180 whatever their width.
                if(bitmap.getHeight()>180) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, 180,180, true);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        if(bitmap == null){
            return null;
        } else {
            return getRoundedImage(bitmap);
        }
    }
    private Bitmap getRoundedImage(Bitmap bitmap){
        // This function rounds the corners of the bitmap, keeping its original size
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 20F;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded rectangle works as a mask. With SRC_IN, drawing the photo keeps only the
        // pixels where that opaque shape was drawn, so the corners stay transparent with a 20
        // pixel radius.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    private class StatePhoneReceiver extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
            // Off-hook means the call is active. After a one-second pause the audio mode is set to
            // in-call with the speaker off, and callInProgress records that a call really started.
            if(TelephonyManager.CALL_STATE_OFFHOOK == state) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {}
                AudioManager audioManager = (AudioManager) ma.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(false);
                callInProgress = true;            }
			if (state == TelephonyManager.CALL_STATE_IDLE) {
                AudioManager audioManager = (AudioManager) ma.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
                // An idle report that arrives before any off-hook, such as the current state
                // delivered when the listener registers, leaves the listener in place. Only the
                // idle that ends a started call unregisters it.
                if(callInProgress) {
                    manager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                    callInProgress = false;
                }
			}
		}
	}
}
