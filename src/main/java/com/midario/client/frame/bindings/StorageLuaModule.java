/*
 * Exposes a key-value store to scripts as a table stored under "dm", with one instance per
 * functionNames entry that a(...) dispatches on by index. Values live in ClientEngine through
 * putData and getData. save changes only that in-memory data, while persistent also calls
 * saveToPrefs. read falls back to loadFromPrefs when asked and caches what it finds. clear removes
 * all entries or only the named keys. load pushes the result of loadResource. Only read and load
 * return a value, and only when that value is non-null.
 */
package com.midario.client.frame.bindings;

import com.midario.client.frame.ClientEngine;


/**
 * global DS module for lua.
 */
public final class StorageLuaModule implements d.a.a.c.a_2 {

    private static StorageLuaModule[] instances;
    /**
     * The position of each name is its case number in a(...).
     */
    private static String[] functionNames = {"save", "read", "clear", "persistent", "load"};

    /**
     * synchronize to initial singleton.
     */
    private static synchronized void initInstances() {
        if (instances == null) {
            instances = new StorageLuaModule[functionNames.length];
            for (int i = 0; i < functionNames.length; i++) {
                instances[i] = new StorageLuaModule(i);
            }
        }
    }

    /**
     * register module to lua scrip.
     * @param sv d.a.a.c.f
     */
    public static void register(d.a.a.c.f sv) {
        initInstances();
        d.a.a.c.g module = new d.a.a.c.h();
        sv.getEnvironment().put("dm", module);
        for (int i = 0; i < functionNames.length; i++) {
            module.put(functionNames[i], instances[i]);
        }
    }

    private int index;

    private StorageLuaModule(int index) {
        this.index = index;
    }

    @Override
    public int a(d.a.a.c.b_2 hs, int nArgs) {
        int nRtn = 0;
        ClientEngine ce = ClientEngine.getInstance();
        switch (index) {
            case 0:
                d.a.a.b.a_2.check(nArgs > 0, "Not enough parameters for get Global");
                String key = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[0]);
                // The second argument is fetched with getOptArg and a null type name, and its
                // result is stored under the key as given.
                Object value = d.a.a.b.a_2.getOptArg(hs, 2, null);
                ce.putData(key, value);
                break;
            case 1:
                d.a.a.b.a_2.check(nArgs > 0, "Not enough parameters for get Global");
                key = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[1]);
                value = ce.getData(key);
                // The in-memory value wins. Prefs are consulted only on a miss and only when the
                // second argument is true, and a value found there is cached with putData so later
                // reads skip prefs.
                if (value == null && (nArgs >= 2)) {
                    Boolean autoLoad = (Boolean) d.a.a.b.a_2.getOptArg(hs, 2, "boolean");
                    if (autoLoad != null && autoLoad) {
                        value = ce.loadFromPrefs(key);
                        if (value != null) {
                            ce.putData(key, value);
                        }
                    }
                }
                // A key with no value pushes nothing, so the script gets no result.
                if (value != null) {
                    hs.push(value);
                    nRtn = 1;
                }
                break;
            case 2:
                // With no arguments, everything is cleared through clearData. Otherwise each
                // argument is a key set to null; for example, clear("a", "b") clears only those
                // two keys.
                if (nArgs <= 0) {
                    ce.clearData();
                } else {
                    for (int i = 0; i < nArgs; i++) {
                        key = (String) d.a.a.b.a_2.getArg(hs, i + 1, "string", functionNames[2]);
                        ce.putData(key, null);
                    }
                }
                break;
            case 3:
                d.a.a.b.a_2.check(nArgs > 0, "Not enough parameters for get Global");
                key = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[3]);
                value = d.a.a.b.a_2.getOptArg(hs, 2, null);
                // Memory is updated before prefs, so a read right afterwards sees the new value
                // even without autoLoad.
                ce.putData(key, value);
                ce.saveToPrefs(key, value);
                break;
            case 4:
                d.a.a.b.a_2.check(nArgs > 0, "Not enough parameters for get Global");
                key = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[1]);
                // load goes to loadResource and neither reads nor changes the in-memory data.
                value = ce.loadResource(key);
                if (value != null) {
                    hs.push(value);
                    nRtn = 1;
                }
                break;
            default:
                break;
        }
        return nRtn;
    }

    @Override
    public String toString() {
        // Gives names such as "dm.save", taken from the same functionNames entry the instance was
        // registered under.
        return "dm." + functionNames[index];
    }

}
