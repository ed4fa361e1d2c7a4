/*
 * Shows a scrollable help dialog as soon as it is constructed. The constructor stores the activity
 * and calls showHelp, which inflates the help layout and displays it under a custom title. The
 * dialog is kept in a field so that dismissDialog can close it later.
 */
package com.calratix.speedcaller;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class AppHelper{
    private MainActivity ma;
    private Dialog dialog = null;
    AppHelper(MainActivity ma){
        this.ma = ma;
        showHelp();
    }
    public void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
    private void showHelp() {
        View view = LayoutInflater.from(ma).inflate(R.layout.help_layout, null);
        TextView txtContent = view.findViewById(R.id.helpContent);
        txtContent.setMovementMethod(new ScrollingMovementMethod()); // make TextView scrollable
        dialog = new Dialog(ma);
        // The custom-title feature has to be requested before setContentView, and setFeatureInt
        // below only takes effect once the content is set, so these steps must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true); // cancelable by the user
        dialog.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.app_title);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE)); // set dialog background to white
    }
}
