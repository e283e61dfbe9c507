/*
 * Exposes file operations to a script as a table stored under "file" in the environment of the
 * given object. register fills that table with one instance per functionNames entry, and each
 * instance remembers its position, which a(...) uses to choose an operation. Every path argument
 * goes through DataStore.parseResource, has type 0 replaced by 2, and is then passed to
 * DataStore.resolvePath together with the activity before the DataStore or ResourceCache call. The
 * int that a(...) returns is the number of values pushed through hs.push, which is 1 or 0.
 */
package com.midario.client.frame.bindings;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.DataRecord;
import com.midario.client.frame.data.DataStore;
import com.midario.client.frame.data.ResourceCache;


/**
 * global File module for lua.
 */
public final class FileLuaModule implements d.a.a.c.a_2 {

    /**
     * Built once by initInstances; instances[i] is registered under functionNames[i].
     */
    private static FileLuaModule[] instances;
    /**
     * The position of each name is its case number in a(...), so reordering or inserting names
     * changes which operation each script name runs.
     */
    private static String[] functionNames = {
                "getRoots", "getFiles", "createDir", "exist", "remove", "rename", "copy", "numberOf"
    };

    /**
     * synchronize to initial singleton.
     */
    private static synchronized void initInstances() {
        // The null check runs inside a synchronized method, so concurrent first registrations
        // build the array only once, and later registrations reuse the same instances.
        if (instances == null) {
            instances = new FileLuaModule[functionNames.length];
            for (int i = 0; i < functionNames.length; i++) {
                instances[i] = new FileLuaModule(i);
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
        sv.getEnvironment().put("file", module);
        // Every registration creates a fresh table, but all of them hold the same shared
        // instances.
        for (int i = 0; i < functionNames.length; i++) {
            module.put(functionNames[i], instances[i]);
        }
    }

    private int index;

    private FileLuaModule(int index) {
        this.index = index;
    }

    @Override
    public int a(d.a.a.c.b_2 hs, int nArgs) {
        // Defaults to one returned value; branches that push nothing set it to 0.
        int nRtn = 1;
        switch (index) {
            case 0:// getRoots
                d.a.a.c.g dt = new d.a.a.c.h();
                String[] roots = DataStore.getStorageRoots();
                // A null list of roots still pushes an empty table rather than nothing.
                if (roots != null) {
                    for (int i = 0; i < roots.length; i++) {
                        // Keys start at 1, so three roots are stored at keys 1, 2 and 3.
                        dt.putAt(i + 1, roots[i]);
                    }
                }
                hs.push(dt);
                break;
            case 1:// getFiles
                d.a.a.b.a_2.check(nArgs > 0, "Not enough parameters for get Global");
                String path = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[1]);
                boolean needRel = false;
                // The second argument is read only when it is present; otherwise the listing is
                // built with needRel false.
                if (nArgs >= 2) {
                    needRel = (Boolean) d.a.a.b.a_2.getOptArg(hs, 2, "boolean");
                }
                DataRecord dr = DataStore.parseResource(path);
                if (dr.type == 0) {
                    // 未指定类型时使用类型2
                    dr.type = 2;
                }
                // The resolved path, not the raw argument, is what listTree walks to build the
                // pushed table.
                String fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                dt = DataStore.listTree(fPath, needRel);
                hs.push(dt);
                break;
            case 2:// createDir
                d.a.a.b.a_2.check(nArgs >= 2, "Not enough parameters for get Global");
                path = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[2]);
                String name = (String) d.a.a.b.a_2.getArg(hs, 2, "string", functionNames[2]);
                // The two arguments are joined with '/' before parsing, so "a" and "b" give "a/b".
                dr = DataStore.parseResource(path + '/' + name);
                if (dr.type == 0) {
                    dr.type = 2;
                }
                fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                // Success pushes a new empty table; failure pushes nothing and returns 0.
                if (DataStore.makeDir(fPath)) {
                    hs.push(new d.a.a.c.h());
                } else {
                    nRtn = 0;
                }
                break;
            case 3:// exist
                d.a.a.b.a_2.check(nArgs > 0, "Not enough parameters for get Global");
                path = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[2]);
                dr = DataStore.parseResource(path);
                if (dr.type == 0) {
                    dr.type = 2;
                }
                fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                hs.push(d.a.a.c.f.toBoolean(DataStore.pathExists(fPath)));
                break;
            case 4:// remove
                d.a.a.b.a_2.check(nArgs > 0, "Not enough parameters for get Global");
                path = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[2]);
                dr = DataStore.parseResource(path);
                if (dr.type == 0) {
                    dr.type = 2;
                }
                fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                // The outcome of deletePath is not passed back, and nothing is pushed.
                DataStore.deletePath(fPath);
                nRtn = 0;
                break;
            case 5:// rename
                d.a.a.b.a_2.check(nArgs >= 2, "Not enough parameters for get Global");
                path = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[2]);
                String path1 = (String) d.a.a.b.a_2.getArg(hs, 2, "string", functionNames[2]);
                dr = DataStore.parseResource(path);
                if (dr.type == 0) {
                    dr.type = 2;
                }
                fPath = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                // Each argument is parsed and resolved on its own, so source and destination can
                // carry different types.
                DataRecord dr1 = DataStore.parseResource(path1);
                if (dr1.type == 0) {
                    dr1.type = 2;
                }
                String fPath1 = DataStore.resolvePath(ClientEngine.getInstance().getActivity(), dr1.path, dr1.type);
                hs.push(d.a.a.c.f.toBoolean(DataStore.renameFile(fPath, fPath1)));
                break;
            case 6:// copy
                d.a.a.b.a_2.check(nArgs >= 2, "Not enough parameters for get Global");
                path = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[2]);
                path1 = (String) d.a.a.b.a_2.getArg(hs, 2, "string", functionNames[2]);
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
                // The copy goes through ResourceCache, using the parsed path and type of each
                // side; true is pushed whenever load returned non-null bytes.
                byte[] buf = ResourceCache.getInstance().load(ClientEngine.getInstance().getActivity(), dr.path, dr.type);
                if (buf != null) {
                    ResourceCache.getInstance().store(ClientEngine.getInstance().getActivity(), buf, dr1.path, dr1.type);
                    result = true;
                }
                hs.push(d.a.a.c.f.toBoolean(result));
                break;
            // Any index without a case pushes nothing and returns 0.
            default:
                nRtn = 0;
                break;
        }
        return nRtn;
    }

    @Override
    public String toString() {
        // Gives names such as "file.copy", taken from the same functionNames entry the instance
        // was registered under.
        return "file." + functionNames[index];
    }

}
