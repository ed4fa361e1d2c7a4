/*
 * Runs a spinner ProgressDialog for up to 15 seconds while other work goes on. startPBDialog
 * resets the owner's stop flag and starts an AsyncTask, but only when no task is already running.
 * The task shows the dialog on the UI thread and then waits in the background one second at a
 * time, polling the owner's stop flag; when it finishes, it dismisses the dialog. dismissPBDialog
 * cancels the task and closes the dialog at once.
 */
package com.calratix.speedcaller;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class AppProgressBar{
    private AppProgressBarInterface ma;
    private AsyncTask atProgressBar = null;
    private String action;
    private ProgressDialog pd = null;
    public AppProgressBar(AppProgressBarInterface ma, String action){
        this.action=action;
        this.ma = ma;
    }
    private class AsyncTaskProgressBar extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ma.getActivityContext());
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // An empty action leaves the dialog without a message.
            if(!action.isEmpty()) {
                pd.setMessage(action);
            }
            pd.setCancelable(false);
            pd.setIndeterminate(false);
            pd.setMax(100);
            pd.setProgress(0);
            pd.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            int count = 0;
            try {
                synchronized (this) {
                    // wait in 15 chunks of one second, stopping early on request
                    while (count < 15) {
                        // Calling cancel(true) interrupts this wait, which lands in the catch
                        // below and ends the task early.
                        this.wait(1000L);
                        count++;
                        publishProgress(count * 20);
                        if(ma.getStopProgressBar()) {
                            break;
                        }
                    }
                }
            } catch (InterruptedException e) {
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            if(pd!=null) {
                pd.setProgress(values[0]);
            }
        }
        @Override
        protected void onPostExecute(Void result) {
            if(pd.isShowing()) {
                try {
                    pd.dismiss();
                    pd = null;
                } catch(IllegalArgumentException ex) {
                    pd = null;
                }
            }
        }
    }
    public void dismissPBDialog() {
        if (atProgressBar != null) {
            atProgressBar.cancel(true);
        }
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }
    public void startPBDialog() {
        // A finished AsyncTask cannot be executed again, so its reference is dropped and a new
        // task is created. A task that is still running is left alone, so repeated calls show a
        // single dialog.
        if(atProgressBar != null && atProgressBar.getStatus() == AsyncTask.Status.FINISHED) {
            atProgressBar = null;
        }
        if(atProgressBar == null) {
            ma.setStopProgressBar(false);
            atProgressBar = new AsyncTaskProgressBar().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
