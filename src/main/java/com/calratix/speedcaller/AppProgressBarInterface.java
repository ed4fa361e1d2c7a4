/*
 * Supplies AppProgressBar with its dialog context and a shared stop flag.
 */
package com.calratix.speedcaller;

import android.content.Context;

public interface AppProgressBarInterface {
    void setStopProgressBar(boolean isStop);
    boolean getStopProgressBar();
    Context getActivityContext();
}
