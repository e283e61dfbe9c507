/*
 * Exposes nine script functions under the engine's "ui" entry for pages, dialogs and view
 * properties. register stores one instance per name, and each instance's index selects its branch
 * in a. Work that touches views is queued through runOnUiThread using the small task classes.
 * create, show, removeDialog, readProperty and showGuide call ClientEngine or DialogController
 * directly on the calling thread. readProperty is the only function that pushes a value back to
 * the script.
 */
package com.midario.client.frame.bindings;

import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.DialogController;
import com.midario.client.frame.ui.Page;

public final class UiLibrary implements d.a.a.c.a_2 {
    private static UiLibrary[] instances;
    private static final String[] names;
    private final int CREATE;
    private final int SHOW;
    private final int SHOW_INDEX;
    private final int GO_BACK;
    private final int SHOW_DIALOG;
    private final int REMOVE_DIALOG;
    private final int READ_PROPERTY;
    private final int SET_PROPERTY;
    private final int SHOW_GUIDE;
    private int index;
    
    static {
        // Order matters: position i becomes the index of instance i, and a switches on the same
        // numbers, so "goBack" at position 3 is handled by case 3.
        names = new String[] { "create", "show", "showIndex", "goBack", "showDialog", "removeDialog", "readProperty", "setProperty", "showGuide"};
    }
    
    private UiLibrary(final int index) {
        this.CREATE = 0;
        this.SHOW = 1;
        this.SHOW_INDEX = 2;
        this.GO_BACK = 3;
        this.SHOW_DIALOG = 4;
        this.REMOVE_DIALOG = 5;
        this.READ_PROPERTY = 6;
        this.SET_PROPERTY = 7;
        this.SHOW_GUIDE = 8;
        this.index = index;
    }
    
    private static synchronized void ensureInstances() {
        if (instances == null) {
            instances = new UiLibrary[names.length];
            for (int i = 0; i < names.length; ++i) {
                instances[i] = new UiLibrary(i);
            }
        }
    }
    
    public static void register(final d.a.a.c.f masterEngine) {
    	ensureInstances();
        final d.a.a.c.g uiTable = new d.a.a.c.h((byte) 0);
        masterEngine.a().a("ui", uiTable);
        for (int i = 0; i < names.length; ++i) {
        	uiTable.a(names[i], instances[i]);
        }
    }
    
    /**
     * Closes the current dialog if one exists. It always returns 0, so removeDialog reports no
     * values.
     */
    private static int dismissDialog() {
        if (DialogController.getInstance() != null) {
        	DialogController.getInstance().dismiss();
        }
        return 0;
    }
    
    @Override
    public final int a(final d.a.a.c.b_2 callInfo, final int nArgs) {
        int nReturnValues = 0;
        switch (this.index) {
            case 0: {
                // The page waits in the current-page slot for the next screen that opens.
                d.a.a.b.a_2.a(nArgs > 0, "Not enough parameter for create");
                final d.a.a.c.g pageData = (d.a.a.c.g) d.a.a.b.a_2.a(callInfo, 1, "table", names[0]);
                ClientEngine.setCurrentPage(new Page(pageData));
                break;
            }
            case 1: {
                d.a.a.b.a_2.a(nArgs > 0, "Not enough parameter for showScreen");
                final d.a.a.c.g screenData = (d.a.a.c.g) d.a.a.b.a_2.a(callInfo, 1, "table", names[1]);
                // A null table is skipped and no page is shown.
                if (screenData != null) {
                    ClientEngine.getInstance().getActivity().showPage(screenData);
                    break;
                }
                break;
            }
            case 2: {
                // showIndex takes no arguments and always goes to the fixed screen "mainmenu".
                ClientEngine.getInstance().runOnUiThread(new GoBackTask(this, "mainmenu"));
                break;
            }
            case 3: {
                d.a.a.b.a_2.a(nArgs > 0, "Not enough parameter for goBack");
                final String back = (String) d.a.a.b.a_2.a(callInfo, 1, "string", names[3]);
                ClientEngine.getInstance().runOnUiThread(new GoBackTask(this, back));
                break;
            }
            case 4: {
                d.a.a.b.a_2.a(nArgs > 0, "not enough parameters for showDialog");
                // The old dialog is dismissed right away on the calling thread, while the new one
                // is shown later on the UI thread.
                dismissDialog();
                final d.a.a.c.g dialog = (d.a.a.c.g) d.a.a.b.a_2.a(callInfo, 1, "table", names[4]);
                ClientEngine.getInstance().runOnUiThread(new ShowDialogTask(this, dialog));
                break;
            }
            case 5: {
            	nReturnValues = dismissDialog();
                break;
            }
            case 6: {
                d.a.a.b.a_2.a(nArgs >= 2, "Not enough parameters for readProperty");
                final String viewTag = (String) d.a.a.b.a_2.a(callInfo, 1, "string", names[6]);
                final String property = (String) d.a.a.b.a_2.a(callInfo, 2, "string", names[6]);
                final BaseActivity activity = ClientEngine.getInstance().getActivity();
                // A missing activity or a missing view both push null, so the script always gets
                // exactly one result.
                if (activity == null) {
                    callInfo.a(null);
                    nReturnValues = 1;
                    break;
                }
                final View view = BaseActivity.findPageView(viewTag);
                if (view == null) {
                    callInfo.a(null);
                    nReturnValues = 1;
                    break;
                }
                // Unlike setProperty, the read runs on the calling thread, using the page that is
                // on top at the moment of the call.
                final Object value = ClientEngine.getInstance().getTopPage().readProperty(activity, view, property);
                callInfo.a(value);
                nReturnValues = 1;
                break;
            }
            case 7: {
                d.a.a.b.a_2.a(nArgs >= 3, "Not enough parameters for setProperty");
                final String viewTag = (String) d.a.a.b.a_2.a(callInfo, 1, "string", names[7]);
                final String property = (String) d.a.a.b.a_2.a(callInfo, 2, "string", names[7]);
                // A null type is passed for the third argument, so a value of any type is
                // forwarded unchanged.
                final Object value2 = d.a.a.b.a_2.a(callInfo, 3, null, names[7]);
                final BaseActivity activity = ClientEngine.getInstance().getActivity();
                // If the activity or the view is missing, the error is logged and the change is
                // dropped; nothing is pushed back to the script.
                if (activity == null) {
                    Logger.logError("TAg", "2222");
                    break;
                }
                final View view = BaseActivity.findPageView(viewTag);
                if (view == null) {
                    Logger.logError("TAg", "view-null");
                    break;
                }
                // The activity and view are fixed now; the top page is looked up only when the
                // task runs.
                ClientEngine.getInstance().runOnUiThread(new SetPropertyTask(this, activity, view, property, value2));
                break;
            }
            case 8: {
                // No argument count is checked here; the first argument is read as a function and
                // handed to runOnActivity.
                final d.a.a.c.c_2 callback = (d.a.a.c.c_2) d.a.a.b.a_2.a(callInfo, 1, "function", names[8]);
                ClientEngine.getInstance().runOnActivity(callback);
                break;
            }
        }
        // Tells the caller how many values were pushed: 1 for readProperty, 0 for every other
        // branch.
        return nReturnValues;
    }
    
    @Override
    public final String toString() {
        return "ui." + names[this.index];
    }
}
