/*
 * Runs a ServerRequest against the apppayserver address on an AsyncTask worker and delivers the
 * response table to the activity on the UI thread.
 */
package com.midario.client.frame.net;

import android.os.AsyncTask;

import com.midario.client.frame.BaseActivity;

import java.util.Hashtable;

final class RequestTask extends AsyncTask {
    BaseActivity activity;
    String action;
    Hashtable<String, String> params;
    boolean showProgress = true;
    ServerRequest sender = null;

    public RequestTask(BaseActivity baseActivity, String action, Hashtable<String, String> params) {
        this.activity = baseActivity;
        this.action = action;
        this.params = params;
        this.showProgress = true;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        this.sender = new ServerRequest(this.action, this.params, "apppayserver");
        return this.sender.sendWithRetry();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The last argument tells handleResponse whether the reply was marked data/binary. The
        // sender read here is the one doInBackground created.
        this.activity.handleResponse(this.action, (Hashtable) result, this.showProgress, this.sender.getResponseType() == (byte) 2);
        this.sender = null;
        super.onPostExecute(result);
    }
}
