/*
 * Checks what a tap on a saved slot starts: one tap places a call, two quick taps open an SMS and
 * nothing else, and an empty number still gives a call intent. Each test begins with slot 0 saved
 * as Ann Lee with no photo.
 */
package com.calratix.speedcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;

public class CallSmsTest extends AppTestBase {
    @Before
    public void assignFirstSlot() {
        saveSlot(0, "Ann Lee,null,+15550101");
    }

    @Test
    public void oneTapCallsAndTheAudioModeFollowsTheCall() throws Exception {
        MainActivity ma = start();
        tap(ma, 0);
        // The app finishes after starting the call or SMS, so isFinishing marks when the intent
        // can be read.
        waitFor(ma::isFinishing);
        Intent call = shadowOf(ma).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550101", call.getDataString());

        AudioManager audio = (AudioManager) ma.getSystemService(Context.AUDIO_SERVICE);
        TelephonyManager phone = (TelephonyManager) ma.getSystemService(Context.TELEPHONY_SERVICE);
        // These mode asserts pass only if the app follows call-state changes: off-hook must give
        // MODE_IN_CALL, and idle must give MODE_NORMAL.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }

    @Test
    public void twoQuickTapsOpenAnSmsAndNoCall() throws Exception {
        MainActivity ma = start();
        tap(ma, 0);
        tap(ma, 0);
        waitFor(ma::isFinishing);
        Intent sms = shadowOf(ma).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+15550101", sms.getDataString());
        // No second activity was started, so the first tap did not also place a call.
        assertNull(shadowOf(ma).getNextStartedActivity());
    }

    @Test
    public void aTapOnASlotWithAnEmptyNumberStartsTheDialerWithoutCrashing() throws Exception {
        // The trailing comma gives an empty number; the call intent then carries a bare tel: URI.
        saveSlot(1, "Zed,null,");
        MainActivity ma = start();
        tap(ma, 1);
        waitFor(ma::isFinishing);
        assertEquals("tel:", shadowOf(ma).getNextStartedActivity().getDataString());
    }
}
