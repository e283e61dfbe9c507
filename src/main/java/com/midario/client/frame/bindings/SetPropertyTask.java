/*
 * Runnable that applies one view property change on the UI thread. It captures the activity, view,
 * property name and value when UiLibrary queues it, but looks up the top page only when it runs
 * and calls that page's setProperty.
 */
package com.midario.client.frame.bindings;

import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;

final class SetPropertyTask implements Runnable {
    final UiLibrary owner;
    private final BaseActivity activity;
    private final View view;
    private final String propertyName;
    private final Object value;
    
    SetPropertyTask(final UiLibrary owner, final BaseActivity activity, final View view, final String propertyName,
            final Object value) {
        this.owner = owner;
        this.activity = activity;
        this.view = view;
        this.propertyName = propertyName;
        this.value = value;
    }
    
    @Override
    public final void run() {
    	ClientEngine.getInstance().getTopPage().setProperty(this.activity, this.view, this.propertyName, this.value);
    }
}
