/*
 * Runnable that, on the UI thread, builds a DialogController from the script-supplied content,
 * configures it and shows it. An IllegalArgumentException from any of these steps is caught, and
 * then no dialog is shown.
 */
package com.midario.client.frame.bindings;

import com.midario.client.frame.ui.DialogController;

final class ShowDialogTask implements Runnable {
    final UiLibrary owner;
    private final d.a.a.c.g content;
    
    ShowDialogTask(final UiLibrary owner, final d.a.a.c.g content) {
        this.owner = owner;
        this.content = content;
    }
    
    @Override
    public final void run() {
        try {
        	final DialogController dialogController = new DialogController(this.content);
        	dialogController.configure();
        	dialogController.showAll();
        }
        catch (IllegalArgumentException ex) {}
    }
}
