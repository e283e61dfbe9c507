/*
 * Runnable that, on the UI thread, passes the Hashtable built by PayLibrary to Plugin.pay together
 * with the activity current at run time.
 */
package com.midario.client.frame.bindings;

import com.midario.Plugin;
import com.midario.client.frame.ClientEngine;

import java.util.Hashtable;

final class PayTask implements Runnable {
    final PayLibrary owner;
    private final Hashtable params;
    
    PayTask(final PayLibrary owner, final Hashtable params) {
        this.owner = owner;
        this.params = params;
    }
    
    @Override
    public final void run() {
        Plugin.pay(ClientEngine.getInstance().getActivity(),
                this.params);
    }
}
