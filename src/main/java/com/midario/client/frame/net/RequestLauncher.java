/*
 * Starts a RequestTask for the given action and parameters; its response goes to the activity's
 * handleResponse.
 */
package com.midario.client.frame.net;

import com.midario.client.frame.BaseActivity;

import java.util.Hashtable;

public final class RequestLauncher {
    public static void start(BaseActivity activity, String action, Hashtable<String, String> params) {
        new RequestTask(activity, action, params).execute(new Integer[] { Integer.valueOf(200)});
    }
}
