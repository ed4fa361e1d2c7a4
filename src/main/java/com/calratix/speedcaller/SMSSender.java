/*
 * Hands a number to the SMS app by starting a SENDTO intent from the main activity.
 */
package com.calratix.speedcaller;

import android.content.Intent;
import android.net.Uri;

public class SMSSender {
    private MainActivity ma;

    public SMSSender(MainActivity ma){
        this.ma = ma;
    }

    // Opens the SMS composer addressed to the number
    public void startSms(String number){
        // trim drops surrounding spaces before the smsto: URI is built.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number.trim()));
        ma.startActivity(smsIntent);
    }
}
