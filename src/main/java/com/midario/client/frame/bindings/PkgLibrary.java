/*
 * Exposes one script function, "execute", under the engine's "pkg" entry. A call with a string
 * records it in pendingPackage and passes it to ClientEngine.preloadResource, pushing no values
 * back to the script.
 */
package com.midario.client.frame.bindings;

import com.midario.client.frame.ClientEngine;

public final class PkgLibrary implements d.a.a.c.a_2 {
    private static PkgLibrary[] instances;
    public static String pendingPackage;
    private static String[] functionNames;
    private int functionIndex;

    /**
     * Every instance starts with functionIndex 0, so each one dispatches to "execute" and reports
     * "pkg.execute" from toString.
     */
    private PkgLibrary() {
        this.functionIndex = 0;
    }

    static {
        PkgLibrary.functionNames = new String[] { "execute" };
    }

    /**
     * Builds the instance array once, with one entry per function name; later calls reuse it.
     */
    private static synchronized void ensureInstances() {
        if (PkgLibrary.instances == null) {
            PkgLibrary.instances = new PkgLibrary[PkgLibrary.functionNames.length];
            for (int i = 0; i < PkgLibrary.functionNames.length; ++i) {
                PkgLibrary.instances[i] = new PkgLibrary();
            }
        }
    }

    public static void register(final d.a.a.c.f masterEngine) {
    	ensureInstances();
        final d.a.a.c.g libraryTable = new d.a.a.c.h((byte) 0);
        masterEngine.a().a("pkg", libraryTable);
        for (int i = 0; i < PkgLibrary.functionNames.length; ++i) {
            libraryTable.a(PkgLibrary.functionNames[i], PkgLibrary.instances[i]);
        }
    }
    
    @Override
    public final int a(final d.a.a.c.b_2 callInfo, final int nArgs) {
        switch (this.functionIndex) {
            case 0: {
                // At least one argument is required.
                d.a.a.b.a_2.a(nArgs > 0, "Not enough parameters for get Global");
                final String data = (String) d.a.a.b.a_2.a(callInfo, 1, "string", PkgLibrary.functionNames[0]);
                // Set before preloadResource runs, so the value is already stored while that call
                // is in progress.
                PkgLibrary.pendingPackage = data;
                ClientEngine.getInstance().preloadResource(data);
                break;
            }
        }
        return 0;
    }
    
    @Override
    public final String toString() {
        return "pkg." + PkgLibrary.functionNames[this.functionIndex];
    }
}
