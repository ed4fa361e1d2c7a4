/*
 * Builds the slot screen behind a loading spinner and closes both dialogs when the activity is
 * destroyed. onCreate starts the spinner, inflates and shows the layout, and hands itself to
 * CallerGUI. Only after that does it set the stop flag, which is read back through
 * getStopProgressBar. The flag is volatile so that a read on another thread sees the write.
 */
package com.calratix.speedcaller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The start: shows the slot screen, which CallerGUI fills and wires, with a spinner while it is
 * built.
 */
public class MainActivity extends Activity implements AppProgressBarInterface {
    private View contactsView;
    private AppProgressBar progressBar;
    private volatile boolean stopProgressBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = new AppProgressBar(this, getString(R.string.loading));
        progressBar.startPBDialog();
        // The root view is kept so that getContactsView can give other code and the tests the view
        // to look slots up in.
        contactsView = getLayoutInflater().inflate(R.layout.activity_main, null);
        setContentView(contactsView);
        new CallerGUI(this);
        // This runs only after CallerGUI's constructor returns, so the spinner is told to stop
        // once the screen is built.
        setStopProgressBar(true);
    }

    @Override
    protected void onDestroy() {
        progressBar.dismissPBDialog();
        // helper is static and may never have been set, hence the null check.
        if(CallerGUI.helper != null) {
            CallerGUI.helper.dismissDialog();
        }
        super.onDestroy();
    }

    public View getContactsView(){
        return contactsView;
    }

    // Called once a call or SMS has been started
    public void appExit(){
        finish();
    }

    @Override
    public void setStopProgressBar(boolean isStop) {
        stopProgressBar = isStop;
    }

    @Override
    public boolean getStopProgressBar() {
        return stopProgressBar;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
