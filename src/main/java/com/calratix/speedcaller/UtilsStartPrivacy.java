package com.calratix.speedcaller;

import android.content.Intent;
import android.net.Uri;

public class UtilsStartPrivacy {
    // Opens the privacy policy, at the address in the privacy_url string, in the browser
    public static void startPrivacy(MainActivity ma){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ma.getString(R.string.privacy_url)));
        ma.startActivity(browserIntent);
    }
}
