/*
 * Builds one shared script engine and runs script code against it. The constructor registers eight
 * bindings libraries on the engine, then fills an entry stored as "global" with app facts:
 * version, channel, platform, device model and app server. getInstance creates the engine on first
 * use, and reset discards it. execute, call and callGlobal use the shared engine through runChunk,
 * which is synchronized on the instance. runScript instead runs code in a throwaway state and
 * returns only that state's "data" entry, guarded by the separate lock object.
 */
package com.midario.client.frame.bindings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class DataCodec {
    /**
     * Null until the first getInstance call, and again after reset.
     */
    private static DataCodec instance;
    /**
     * Filled in the constructor and stored in the engine under "global"; it is public, so code
     * outside the class can reach it directly.
     */
    public d.a.a.c.g globals;
    private d.a.a.c.f engine;
    /**
     * Used only by runScript, so a runScript call and a call through runChunk can run at the same
     * time.
     */
    private Object lock;
    /**
     * Borrowed only while the constructor runs, then cleared so the singleton keeps no activity
     * reference.
     */
    private BaseActivity activity;
    
    public DataCodec() {
        this.globals = null;
        this.engine = null;
        this.lock = new Object();
        this.engine = new d.a.a.c.f();
        UiLibrary.register(this.engine);
        NetLuaModule.register(this.engine);
        FileLuaModule.register(this.engine);
        SecLibrary.register(this.engine);
        PkgLibrary.register(this.engine);
        UtilFunctions.register(this.engine);
        StorageLuaModule.register(this.engine);
        PayLibrary.register(this.engine);
        this.globals = new d.a.a.c.h((byte) 0);
        this.engine.a().a("global", this.globals);
        // In a freshly built instance the field is still null, so the activity always comes from
        // ClientEngine here.
        if  (this.activity == null) { 
        	this.activity = ClientEngine.getInstance().getActivity();
        }
        // Runs after every library is registered and "global" is in place, so onEvent sees the
        // fully built engine and globals.
        this.activity.onEvent(this.engine, this.globals);
        try {
            // If the package lookup throws, "version" is simply left unset and the remaining keys
            // are still written.
            final PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            this.globals.a("version", packageInfo.versionName);
        }
        catch (PackageManager.NameNotFoundException ex) {}
        this.globals.a("channel", ClientEngine.appCode);
        this.globals.a("platform", "ANDROID");
        this.globals.a("fullMobileType", Build.MODEL);
        this.globals.a("appServer", "appserver");
        this.activity = null;
    }
    
    public static DataCodec getInstance() {
        if (DataCodec.instance == null) {
            DataCodec.instance = new DataCodec();
        }
        return DataCodec.instance;
    }
    
    // Loads either precompiled bytecode or source text into a function bound to the state's environment
    private static d.a.a.c.c_2 loadChunk(final byte[] array, final boolean isBytecode, final d.a.a.c.f state, final String chunkName) {
        // Stays null when reading throws IOException, so callers can receive a null function.
        d.a.a.c.c_2 function = null;
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(array);
            if (isBytecode) {
                function = d.a.a.c.e_2.a(stream, state.a());
            }
            else {
                function = d.a.a.a.a.a_2.a(stream, chunkName, state.a());
            }
        }
        catch (IOException ex) {
            Logger.logVerbose("Frame", ex.toString());
        } 
        return function;
    }
    
    /**
     * Synchronized on the instance, so calls through call, callGlobal and execute run one at a
     * time. Any exception is logged and turned into null, which looks the same to callers as a
     * script that returns null.
     */
    private synchronized Object runChunk(final d.a.a.c.f state, final d.a.a.c.c_2 function, final Object[] array) {
        Object result = null;
        try {
        	result = state.a(function, array);
        }
        catch (Exception ex) {
            Logger.logVerbose("ScriptEngine", ex.toString());
        }
        return result;
    }
    
    /**
     * The next getInstance builds a new engine, re-registers the libraries and re-reads the app
     * facts; existing references keep the old engine.
     */
    public static void reset() {
        DataCodec.instance = null;
    }
    
    public final d.a.a.c.g runScript(final byte[] array, final boolean isBytecode, final String chunkName) {
        synchronized (this.lock) {
            // A new state per call keeps the script's definitions out of the shared engine; none
            // of the register calls are made on it.
            final d.a.a.c.f state = new d.a.a.c.f();
            d.a.a.c.g subTable = null;
            try {
                // Any exception from loading or running, including one caused by a null function,
                // falls to the catch below.
                state.a(loadChunk(array, isBytecode, state, chunkName), null, null, null);
                subTable = ResponseParser.getSubTable(state.a(), "data");
            }
            catch (Exception ex) {
                // On failure the caller receives a newly built object instead of an exception.
                subTable = new d.a.a.c.h((byte) 0);
            }
            return subTable;
        }
    }
    
    public final Object call(final d.a.a.c.c_2 function, final Object[] array) {
        // Runs against the shared engine, not a throwaway state.
        return this.runChunk(this.engine, function, array);
    }
    
    public final Object getGlobal(final String key) {
        Object value = null;
        // A null key returns null without touching the engine.
        if (key == null) {
            value = null;
        }
        else {
            value = this.engine.a().a(key);
        }
        return value;
    }
    
    public final Object callGlobal(final String name, final Object[] array) {
    	d.a.a.c.c_2 function = ResponseParser.getFunction(this.engine.a(), name);
        Object call = null;
        // An unknown name yields null, and nothing is run.
        if (function == null) {
            call = null;
        }
        else {
            call = this.call(function, array);
        }
        return call;
    }
    
    public final void execute(final byte[] array, final boolean isBytecode, final String chunkName) {
        // A null or empty array is ignored. Otherwise the chunk runs once with no arguments, and a
        // null function from a failed load is passed on to runChunk.
        if (array != null && array.length > 0) {
        	call(loadChunk(array, isBytecode, this.engine, chunkName), null);
        }
    }
}
