package com.midario.client.frame.bindings;

import com.midario.client.frame.ClientEngine;

import lua.script.engine.lib.LuaArgs;
import lua.script.engine.vm.CallFrame;
import lua.script.engine.vm.DataTable;
import lua.script.engine.vm.HashDataTable;
import lua.script.engine.vm.LuaModule;
import lua.script.engine.vm.ScriptValue;

/**
 * global DS module for lua.
 */
public final class StorageLuaModule implements LuaModule {

    private static StorageLuaModule[] instances;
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
     * @param sv ScriptValue
     */
    public static void register(ScriptValue sv) {
        initInstances();
        DataTable module = new HashDataTable();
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
    public int call(CallFrame hs, int nArgs) {
        int nRtn = 0;
        ClientEngine ce = ClientEngine.getInstance();
        switch (index) {
            case 0:
                LuaArgs.check(nArgs > 0, "Not enough parameters for get Global");
                String key = (String) LuaArgs.getArg(hs, 1, "string", functionNames[0]);
                Object value = LuaArgs.getOptArg(hs, 2, null);
                ce.putData(key, value);
                break;
            case 1:
                LuaArgs.check(nArgs > 0, "Not enough parameters for get Global");
                key = (String) LuaArgs.getArg(hs, 1, "string", functionNames[1]);
                value = ce.getData(key);
                if (value == null && (nArgs >= 2)) {
                    Boolean autoLoad = (Boolean) LuaArgs.getOptArg(hs, 2, "boolean");
                    if (autoLoad != null && autoLoad) {
                        value = ce.loadFromPrefs(key);
                        if (value != null) {
                            ce.putData(key, value);
                        }
                    }
                }
                if (value != null) {
                    hs.push(value);
                    nRtn = 1;
                }
                break;
            case 2:
                if (nArgs <= 0) {
                    ce.clearData();
                } else {
                    for (int i = 0; i < nArgs; i++) {
                        key = (String) LuaArgs.getArg(hs, i + 1, "string", functionNames[2]);
                        ce.putData(key, null);
                    }
                }
                break;
            case 3:
                LuaArgs.check(nArgs > 0, "Not enough parameters for get Global");
                key = (String) LuaArgs.getArg(hs, 1, "string", functionNames[3]);
                value = LuaArgs.getOptArg(hs, 2, null);
                ce.putData(key, value);
                ce.saveToPrefs(key, value);
                break;
            case 4:
                LuaArgs.check(nArgs > 0, "Not enough parameters for get Global");
                key = (String) LuaArgs.getArg(hs, 1, "string", functionNames[1]);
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
        return "dm." + functionNames[index];
    }

}
