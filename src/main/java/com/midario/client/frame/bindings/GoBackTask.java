/*
 * Runnable queued on the UI thread by UiLibrary; it passes a non-empty screen name to
 * ClientEngine.showMessage, and a null or empty name does nothing.
 */
package com.midario.client.frame.bindings;

import android.text.TextUtils;

import com.midario.client.frame.ClientEngine;

final class GoBackTask implements Runnable {
    final UiLibrary owner;
    private final String screen;
    
    GoBackTask(final UiLibrary owner, final String screen) {
        this.owner = owner;
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        if (!TextUtils.isEmpty(this.screen)) {
        	ClientEngine.getInstance().showMessage(this.screen);
        }
    }
}
