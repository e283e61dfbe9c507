package com.midario.client.frame.bindings;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.DataRecord;
import com.midario.client.frame.data.DataStore;
import com.midario.client.frame.data.ResourceCache;

import lua.script.engine.lib.LuaArgs;
import lua.script.engine.vm.CallFrame;
import lua.script.engine.vm.DataTable;
import lua.script.engine.vm.HashDataTable;
import lua.script.engine.vm.LuaModule;
import lua.script.engine.vm.ScriptValue;

/**
 * global File module for lua.
 */
public final class FileLuaModule implements LuaModule {

    private static FileLuaModule[] instances;
    private static String[] functionNames = {
                "getRoots", "getFiles", "createDir", "exist", "remove", "rename", "copy", "numberOf"
    };

    /**
     * synchronize to initial singleton.
     */
    private static synchronized void initInstances() {
        if (instances == null) {
            instances = new FileLuaModule[functionNames.length];
            for (int i = 0; i < functionNames.length; i++) {
                instances[i] = new FileLuaModule(i);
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
        sv.getEnvironment().put("file", module);
        for (int i = 0; i < functionNames.length; i++) {
            module.put(functionNames[i], instances[i]);
        }
    }

    private int index;

    private FileLuaModule(int index) {
        this.index = index;
    }

    @Override
    public int call(CallFrame hs, int nArgs) {
        int nRtn = 1;
        switch (index) {
            case 0:// getRoots
                DataTable dt = new HashDataTable();
                String[] roots = DataStore.getStorageRoots();
                if (roots != null) {
                    for (int i = 0; i < roots.length; i++) {
                        dt.putAt(i + 1, roots[i]);
                    }
                }
                hs.push(dt);
                break;
            case 1:// getFiles
                LuaArgs.check(nArgs > 0, "Not enough parameters for get Global");
                String path = (String) LuaArgs.getArg(hs, 1, "string", functionNames[1]);
                boolean needRel = false;
                if (nArgs >= 2) {
                    needRel = (Boolean) LuaArgs.getOptArg(hs, 2, "boolean");
                }
                DataRecord dr = DataStore.parseResource(path);
                if (dr.type == 0) {
                    // 未指定类型时使用类型2
                    dr.type = 2;
                }
                String fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                dt = DataStore.listTree(fPath, needRel);
                hs.push(dt);
                break;
            case 2:// createDir
                LuaArgs.check(nArgs >= 2, "Not enough parameters for get Global");
                path = (String) LuaArgs.getArg(hs, 1, "string", functionNames[2]);
                String name = (String) LuaArgs.getArg(hs, 2, "string", functionNames[2]);
                dr = DataStore.parseResource(path + '/' + name);
                if (dr.type == 0) {
                    dr.type = 2;
                }
                fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                if (DataStore.makeDir(fPath)) {
                    hs.push(new HashDataTable());
                } else {
                    nRtn = 0;
                }
                break;
            case 3:// exist
                LuaArgs.check(nArgs > 0, "Not enough parameters for get Global");
                path = (String) LuaArgs.getArg(hs, 1, "string", functionNames[2]);
                dr = DataStore.parseResource(path);
                if (dr.type == 0) {
                    dr.type = 2;
                }
                fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                hs.push(ScriptValue.toBoolean(DataStore.pathExists(fPath)));
                break;
            case 4:// remove
                LuaArgs.check(nArgs > 0, "Not enough parameters for get Global");
                path = (String) LuaArgs.getArg(hs, 1, "string", functionNames[2]);
                dr = DataStore.parseResource(path);
                if (dr.type == 0) {
                    dr.type = 2;
                }
                fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                DataStore.deletePath(fPath);
                nRtn = 0;
                break;
            case 5:// rename
                LuaArgs.check(nArgs >= 2, "Not enough parameters for get Global");
                path = (String) LuaArgs.getArg(hs, 1, "string", functionNames[2]);
                String path1 = (String) LuaArgs.getArg(hs, 2, "string", functionNames[2]);
                dr = DataStore.parseResource(path);
                if (dr.type == 0) {
                    dr.type = 2;
                }
                fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                DataRecord dr1 = DataStore.parseResource(path1);
                if (dr1.type == 0) {
                    dr1.type = 2;
                }
                String fPath1 = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr1.path, dr1.type);
                hs.push(ScriptValue.toBoolean(DataStore.renameFile(fPath, fPath1)));
                break;
            case 6:// copy
                LuaArgs.check(nArgs >= 2, "Not enough parameters for get Global");
                path = (String) LuaArgs.getArg(hs, 1, "string", functionNames[2]);
                path1 = (String) LuaArgs.getArg(hs, 2, "string", functionNames[2]);
                dr = DataStore.parseResource(path);
                if (dr.type == 0) {
                    dr.type = 2;
                }
                fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                dr1 = DataStore.parseResource(path1);
                if (dr1.type == 0) {
                    dr1.type = 2;
                }
                fPath1 = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr1.path, dr1.type);
                boolean result = false;
                byte[] buf = ResourceCache.getInstance().load(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                if (buf != null) {
                    ResourceCache.getInstance().store(ClientEngine.getInstance().getActivity(), buf, dr1.path, dr1.type);
                    result = true;
                }
                hs.push(ScriptValue.toBoolean(result));
                break;
            default:
                nRtn = 0;
                break;
        }
        return nRtn;
    }

    @Override
    public String toString() {
        return "file." + functionNames[index];
    }

}
