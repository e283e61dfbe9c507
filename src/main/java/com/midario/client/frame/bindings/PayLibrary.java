/*
 * Exposes one script function, "pay", under the engine's "tbh" entry. A call with four strings
 * stores the fourth in pendingValue, packs the first three into a Hashtable and queues a PayTask
 * on the UI thread. The function pushes no values back to the script.
 */
package com.midario.client.frame.bindings;

import com.midario.client.frame.ClientEngine;

import java.util.Hashtable;

public final class PayLibrary implements d.a.a.c.a_2 {
    private static PayLibrary[] instances;
    /**
     * Holds the fourth argument of the latest pay call until the next call overwrites it.
     */
    public static String pendingValue;
    private static final String[] names;
    private int index;
    
    static {
        names = new String[] {"pay"};
    }
    
    private PayLibrary(final int index) {
        this.index = index;
    }
    
    /**
     * Creates one instance per name, with each instance's index equal to its name's position.
     * Being synchronized means concurrent register calls share one array.
     */
    private static synchronized void ensureInstances() {
        if (instances == null) {
            instances = new PayLibrary[names.length];
            for (int i = 0; i < names.length; ++i) {
                instances[i] = new PayLibrary(i);
            }
        }
    }
    
    public static void register(final d.a.a.c.f masterEngine) {
    	ensureInstances();
        final d.a.a.c.g libraryTable = new d.a.a.c.h((byte) 0);
        masterEngine.a().a("tbh", libraryTable);
        for (int i = 0; i < names.length; ++i) {
            libraryTable.a(names[i], instances[i]);
        }
    }
    
    @Override
    public final int a(final d.a.a.c.b_2 callInfo, final int nArgs) {
        switch (this.index) {
            case 0: {
                // All four arguments are required; with fewer, this check fails with the message
                // given.
                d.a.a.b.a_2.a(nArgs >= 4, "Not enough parameters for get Global");
                final String merchID = (String) d.a.a.b.a_2.a(callInfo, 1, "string", names[0]);
                final String mOrderId = (String) d.a.a.b.a_2.a(callInfo, 2, "string", names[0]);
                final String mSubTime = (String) d.a.a.b.a_2.a(callInfo, 3, "string", names[0]);
                final String value = (String) d.a.a.b.a_2.a(callInfo, 4, "string", names[0]);
                PayLibrary.pendingValue = value;
                
                final Hashtable table = new Hashtable();
                table.put("merchID", merchID);
                // The order id is round-tripped through int, so "007" becomes "7"; a non-numeric
                // id or one outside int range throws NumberFormatException during the script call.
                table.put("mOrderId", String.valueOf(Integer.parseInt(mOrderId)));
                table.put("mSubTime", mSubTime);
            
                ClientEngine.getInstance().runOnUiThread(new PayTask(this, table));
            }
        }
        return 0;
    }
    
    @Override
    public final String toString() {
        return "tbh." + names[this.index];
    }
}
