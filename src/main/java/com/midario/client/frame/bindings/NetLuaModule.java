/*
 * Exposes network calls to scripts as a table stored under "net", with one instance per
 * functionNames entry that a(...) dispatches on by index. load builds a NetCall, calls execute and
 * pushes what it returns. A call with connection id "1" replaces the content of the shared
 * activeTasks list, which cancel and cancelCurrent read through peekActiveTask. download starts a
 * DownloadTask on a new thread, and clearTerminalId hands putData a null value for a prefixed key.
 */
package com.midario.client.frame.bindings;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.net.NetCall;

import java.util.Vector;


/**
 * global Net module for lua.
 */
public final class NetLuaModule implements d.a.a.c.a_2 {

    private static NetLuaModule[] instances;
    /**
     * The position of each name is its case number in a(...).
     */
    private static String[] functionNames = {"cancel", "load", "download", "cancelCurrent", "clearTerminalId"};

    /**
     * synchronize to initial singleton.
     */
    private static synchronized void initInstances() {
        if (instances == null) {
            instances = new NetLuaModule[functionNames.length];
            for (int i = 0; i < functionNames.length; i++) {
                instances[i] = new NetLuaModule(i);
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
        sv.getEnvironment().put("net", module);
        for (int i = 0; i < functionNames.length; i++) {
            module.put(functionNames[i], instances[i]);
        }
    }

    /**
     * Shared by every instance and thread. The only add follows removeAllElements under the same
     * lock, so the list never holds more than one NetCall.
     */
    private static Vector<NetCall> activeTasks = new Vector<NetCall>();

    /**
     * Reads under the lock of the list so the size check and elementAt cannot interleave with load
     * replacing the entry; returns null when the list is empty.
     */
    private static NetCall peekActiveTask() {
        NetCall task = null;
        synchronized (activeTasks) {
            if (activeTasks.size() > 0) {
                task = activeTasks.elementAt(0);
            }
        }
        return task;
    }

    private int index;

    private NetLuaModule(int index) {
        this.index = index;
    }

    @Override
    public int a(d.a.a.c.b_2 hs, int nArgs) {
        // Stays 0 unless load runs the call, which is the only path that pushes a value.
        int nRtn = 0;
        Object data = null;
        ClientEngine cEngine = ClientEngine.getInstance();
        switch (index) {
            case 0:// cancel
                NetCall task = peekActiveTask();
                if (task != null) {
                    task.cancel();
                }
                break;
            case 1:// load
                d.a.a.b.a_2.check(nArgs >= 5, "Not enough parameters for get Global");
                String connId = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[1]);
                String protocol = (String) d.a.a.b.a_2.getArg(hs, 2, "string", functionNames[1]);
                String ipAddr = (String) d.a.a.b.a_2.getArg(hs, 3, "string", functionNames[1]);
                d.a.a.c.g param = (d.a.a.c.g) d.a.a.b.a_2.getArg(hs, 4, "table", functionNames[1]);
                d.a.a.c.g header = (d.a.a.c.g) d.a.a.b.a_2.getArg(hs, 5, "table", functionNames[1]);
                d.a.a.c.c_2 f = null;
                // The callback is optional; without a sixth argument it stays null.
                if (nArgs >= 6) {
                    f = (d.a.a.c.c_2) d.a.a.b.a_2.getOptArg(hs, 6, "function");
                }
                Boolean cb = null;
                if (nArgs >= 7) {
                    cb = (Boolean) d.a.a.b.a_2.getOptArg(hs, 7, "boolean");
                }
                if (cb != null && !cb || cEngine.isNetworkConnected()) {
                    // 第7个参数为false时不检查网络，否则仅在网络可用时连接网络
                    NetCall nc = new NetCall(cEngine.getActivity().getApplicationContext(),
                            connId, protocol, ipAddr, param, header, f);
                    // Only connection id "1" is tracked for cancellation; calls with other ids
                    // never enter activeTasks.
                    if (connId != null && connId.compareTo("1") == 0) {
                        // 清除旧任务，并置新任务为活跃任务
                        synchronized (activeTasks) {
                            activeTasks.removeAllElements();
                            activeTasks.add(nc);
                        }
                    }
                    // Whatever execute returns is pushed, and nRtn becomes 1 only on this path.
                    data = nc.execute();
                    hs.push(data);
                    nRtn = 1;
                } else {
                    // Without a network, no NetCall is made and nothing is pushed. Instead the
                    // callback receives a table with errCode 1, errMsg, and connId when one was
                    // given.
                    d.a.a.c.g netStateTable = new d.a.a.c.h();
                    if (connId != null) {
                        netStateTable.put("connId", connId);
                    }
                    netStateTable.put("errCode", new Double(1));
                    netStateTable.put("errMsg", "网络不可用，请检查网络设置[FF0]");
                    DataCodec.getInstance().call(f, new Object[] {netStateTable});
                }
                break;
            case 2:// download
                // With fewer than four arguments, download does nothing. Otherwise it reads
                // arguments 2 to 4 as the URL, the file name and the callback.
                if (nArgs >= 4) {
                    String url = (String) d.a.a.b.a_2.getArg(hs, 2, "string", functionNames[2]);
                    String fileName = (String) d.a.a.b.a_2.getArg(hs, 3, "string", functionNames[2]);
                    f = (d.a.a.c.c_2) d.a.a.b.a_2.getArg(hs, 4, "function", functionNames[2]);
                    // Offline, the callback gets 0.0 at once, the same value DownloadTask reports
                    // on failure.
                    if (!cEngine.isNetworkConnected()) {
                        DataCodec.getInstance().call(f, new Object[] {0.0D});
                    } else {
                        // a(...) returns before the download finishes, so the result reaches the
                        // script only through the callback.
                        new Thread(new DownloadTask(this, f, url, fileName), this.getClass().getName()).start();
                    }
                }
                break;
            case 3:// cancelCurrent
                task = peekActiveTask();
                if (task != null) {
                    task.cancel();
                }
                break;
            case 4:// clearTerminalId
                // ServerRequest keeps the id in memory under the server alias.
                String startWith = "appserver";
                if (nArgs > 0) {
                    startWith = (String) d.a.a.b.a_2.getArg(hs, 1, "string", functionNames[4]);
                }
                // The key is the prefix followed by "X-HPTerminalUserID", so the default gives
                // "appserverX-HPTerminalUserID". putData receives null for it, the same call
                // dm.clear makes for named keys.
                cEngine.putData(startWith + "X-HPTerminalUserID", null);
                break;
            default:
                break;
        }
        return nRtn;
    }

    @Override
    public String toString() {
        return "net." + functionNames[index];
    }

}
