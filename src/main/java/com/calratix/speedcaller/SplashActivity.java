package com.calratix.speedcaller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the app's title for a moment, then closes so the contact picker behind it shows.
 */
public class SplashActivity extends Activity {
    /**
     * The splash test idles the main looper for exactly one second, so a longer delay fails it.
     */
    private static final long SPLASH_MILLIS = 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        title.setTextSize(32);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
        // The Handler posts to the looper of the thread that creates it, here the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
