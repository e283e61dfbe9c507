/*
 * Exposes five script functions under the engine's "sec" entry, each forwarding to KeyManager:
 * md5Of, encrypt, decryptText, encryptWithKey and clearAll. An instance's index picks its branch
 * in a. Every branch except clearKey pushes exactly one result back through callInfo and reports a
 * count of 1.
 */
package com.midario.client.frame.bindings;

import com.midario.client.frame.data.KeyManager;

public final class SecLibrary implements d.a.a.c.a_2 {
    private static SecLibrary[] instances;
    private static String[] names;
    private int index;
    
    static {
        names = new String[] { "md5", "des", "mac", "localDes", "clearKey" };
    }
    
    private SecLibrary(final int index) {
        this.index = index;
    }
    
    private static synchronized void ensureInstances() {
        if (instances == null) {
            instances = new SecLibrary[names.length];
            for (int i = 0; i < names.length; ++i) {
                instances[i] = new SecLibrary(i);
            }
        }
    }
    
    public static void register(final d.a.a.c.f masterEngine) {
    	ensureInstances();
        final d.a.a.c.g libraryTable = new d.a.a.c.h((byte) 0);
        masterEngine.a().a("sec", libraryTable);
        for (int i = 0; i < names.length; ++i) {
            libraryTable.a(names[i], instances[i]);
        }
    }
    
    @Override
    public final int a(final d.a.a.c.b_2 callInfo, final int nArgs) {
        int returnValueCount = 0;
        switch (this.index) {
        case 0: {
            d.a.a.b.a_2.a(nArgs > 0, "Not enough parameters for get Global");
            final String content = (String) d.a.a.b.a_2.a(callInfo, 1, "string", names[0]);
            // The result of getDefault is discarded; md5Of is called statically.
            KeyManager.getDefault();
            callInfo.a(KeyManager.md5Of(content));
            returnValueCount = 1;
            break;
        }
        case 1: {
            d.a.a.b.a_2.a(nArgs >= 2, "Not enough parameters for get Global");
            final String content = (String) d.a.a.b.a_2.a(callInfo, 1, "string", names[1]);
            // Numbers arrive as Double and are truncated toward zero, so 3.9 becomes 3 and -3.9
            // becomes -3.
            final int intValue = (int)(double)(Double) d.a.a.b.a_2.a(callInfo, 2, "number", names[1]);
            // Without a third argument, the KeyManager instance keyed by "appserver" is used, the
            // same string that DataCodec stores as the "appServer" global.
            String appServer = "appserver";
            if (nArgs >= 3) {
                appServer = (String) d.a.a.b.a_2.a(callInfo, 3, "string", names[1]);
            }
            final KeyManager instance = KeyManager.getInstance(appServer);
            callInfo.a(instance.encrypt(content, intValue));
            returnValueCount = 1;
            break;
        }
        case 2: {
            d.a.a.b.a_2.a(nArgs > 0, "Not enough parameters for get Global");
            final String content = (String) d.a.a.b.a_2.a(callInfo, 1, "string", names[2]);
            // With only one argument, mac uses the instance keyed by "hpSft".
            String appServer = "hpSft";
            if (nArgs >= 2) {
                appServer = (String) d.a.a.b.a_2.a(callInfo, 2, "string", names[2]);
            }
            final KeyManager instance = KeyManager.getInstance(appServer);
            callInfo.a(instance.decryptText(content));
            returnValueCount = 1;
            break;
        }
        case 3: {
            d.a.a.b.a_2.a(nArgs >= 2, "Not enough parameters for get Global");
            final String content = (String) d.a.a.b.a_2.a(callInfo, 1, "string", names[1]);
            final int intValue = (int)(double)(Double) d.a.a.b.a_2.a(callInfo, 2, "number", names[1]);
            // Like md5, this branch discards the result of getDefault and calls a static
            // KeyManager method.
            KeyManager.getDefault();
            callInfo.a(KeyManager.encryptWithKey(content, intValue));
            returnValueCount = 1;
            break;
        }
        case 4: {
            // Takes no arguments and pushes nothing, so the script receives no values.
            KeyManager.clearAll();
            break;
        }
        default:
            break;
        }
        // Must equal the number of values pushed with callInfo.a in the chosen branch.
        return returnValueCount;
    }
    
    @Override
    public final String toString() {
        return "sec." + names[this.index];
    }
}
