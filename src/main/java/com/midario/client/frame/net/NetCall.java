/*
 * Holds the state of one call to a named server address: connection id, action path, URL
 * parameters, callback, response table and response body. execute starts a background
 * RequestRunnable and at once returns a result that only identifies the call. The runnable later
 * fills result, data and sender and, for types 0 and 1, passes buildResult(true) to the callback.
 * fetchBytes runs the same runnable on the calling thread instead. The type byte picks the flow: 0
 * for an ordinary call, 1 for a file pack, 2 for an image fetch.
 */
package com.midario.client.frame.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.data.DataUtils;

import d.a.a.c.c_2;
import d.a.a.c.g;
import d.a.a.c.h;

import java.util.Hashtable;

public final class NetCall {
    String addrName = null;
    private String action = null;
    byte[] data = null;
    private g params = null;
    c_2 callback = null;
    Hashtable<String, Object> result = new Hashtable<>();
    Hashtable<String, String> urlParams = null;
    private String connId = null;
    String filePath = null;

    /**
     * Set by cancel and read by RequestRunnable and buildResult. It does not stop the HTTP
     * request; it only skips file storage and makes the callback report errCode 2.
     */
    boolean cancelled = false;
    byte type = 0;
    /**
     * Storage type handed to ResourceCache.store. The constructor sets 2 for type 1 and keeps 4
     * otherwise, and the first entry of a file pack may replace it.
     */
    byte storageType = 4;
    ServerRequest sender = null;

    Context context;

    public NetCall(Context context, String connId, String addrName, String action, g params, g options, c_2 callback) {
        this(context, connId, addrName, action, params, options, callback, (byte) 0);
    }

    private NetCall(Context context, String connId, String addrName, String action, g params, g options, c_2 callback, byte type) {
        // The params object is converted into the URL parameters for the request and is also kept
        // as it is, so buildResult can echo it back.
        this(context, (byte) 0, connId, addrName, action, DataUtils.toHashtable(params), callback);
        this.params = params;
        DataUtils.toHashtable(options);
    }

    private NetCall(Context context, byte type, String connId, String addrName, String action, Hashtable<String, String> urlParams, c_2 callback) {
        this.context = context;
        this.type = type;
        if (this.type == (byte) 1) {
            this.storageType = 2;
        } else if (this.type == (byte) 2) {
            this.storageType = 4;
        }
        this.connId = connId;
        this.addrName = addrName;
        this.action = action;
        this.urlParams = urlParams;
        this.callback = callback;
        this.filePath = null;
    }

    @SuppressLint("UseValueOf")
    final g buildResult(boolean detail) {
        String errMsg;
        g retData = null;
        // ServerRequest.request has already replaced the raw Header array with a name-to-value
        // Hashtable, so this cast holds.
        Hashtable respHeaders = (Hashtable) this.result.get("respHeaders");
        Object err1 = this.result.get("errCode");
        Object err2 = this.result.get("errMsg");
        int errCode = 0;
        if (err1 != null) {
            errCode = ((Integer) err1).intValue();
        }
        errMsg = null;
        if (err2 != null) {
            errMsg = (String) err2;
        }
        this.data = (byte[]) this.result.get("respData");
        retData = new h((byte) 0);
        if (this.connId != null) {
            retData.a("connId", this.connId);
        }
        if (this.addrName != null) {
            retData.a("addrName", this.addrName);
        }
        if (this.action != null) {
            retData.a("action", this.action);
        }
        if (this.params != null) {
            retData.a("params", this.params);
        }
        if (detail) {
            if (this.cancelled) {
                retData.a("errCode", new Double(2));
                retData.a("errMsg", "");
            } else {
                retData.a("errCode", new Double(errCode));
                if (errMsg != null) {
                    retData.a("errMsg", errMsg);
                }
                if (respHeaders != null) {
                    retData.a("resHeaders", DataUtils.toDataTable(respHeaders));
                }
                if (this.sender == null) {
                    return null;
                }
                byte respType = this.sender.getResponseType();
                // Type 2 (binary) and type 3 bodies are decoded by the NetData.getResultData
                // script, with isBinary telling it which one it has. Type 4 reports the stored
                // file path instead.
                if ((respType == 2 || respType == 3) && this.data != null) {
                    boolean isBinary = respType == 2;
                    DataCodec codec = DataCodec.getInstance();
                    if (codec != null) {
                        Object respData = codec.runScript(this.data, isBinary, "NetData.getResultData");
                        retData.a("data", respData);
                    }
                } else if (respType == 4 && this.filePath != null) {
                    retData.a("file", this.filePath);
                }
            }
        }
        return retData;
    }

    private void startRequest() {
        String url = ClientEngine.getInstance().getServerUrl(this.addrName) + this.action;
        new Thread(new RequestRunnable(this, url), this.getClass().getName()).start();
    }

    public final void cancel() {
        this.cancelled = true;
    }

    /**
     * Runs the request on the caller's thread and returns the reply's body.
     */
    public final byte[] fetchBytes() {
        new RequestRunnable(this, ClientEngine.getInstance().getServerUrl(this.addrName) + this.action).run();
        return this.data;
    }

    public final g execute() {
        // Type 2 image calls are never started here and return null. Other types return before the
        // thread finishes, so their result lacks errCode and data.
        if (this.type != (byte) 2) {
            this.startRequest(); //开始线程
            return this.buildResult(false);
        }
        return null;
    }
    /**
     * Image fetch: type 2 against the appserver address and getImage.do. RequestRunnable caches
     * the body under a key built from url, width and height in urlParams.
     */
    public NetCall(Context context, Hashtable<String, String> urlParams) {
        this(context, (byte) 2, null, "appserver", "getImage.do", urlParams, null);
    }
}
