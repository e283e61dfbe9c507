/*
 * Sets up the main menu's shared views, then acts on a push intent. handlePushIntent finds the
 * drawer and stores the grid's scroll view and the sliding image in static fields, and the flipper
 * buttons in instance fields. It hides both buttons when flipping is enabled. It then turns the
 * intent's PUSH_TYPE code into a call to the global toFunctionPage function, with either a fixed
 * page name or an HPZaker entry's functionId.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.midario.client.frame.bindings.DataCodec;
import com.unionpay.superatmplus.MainMenu;
import com.unionpay.superatmplus.model.MenuEntry;

public final class MainMenuPushHandler {

    public Button leftButton = null;
    public Button rightButton = null;
    /**
     * Static, so the most recent call from any instance replaces it for every reader.
     */
    public static ImageView imageView = null;
    /**
     * Found on the activity itself, not inside mainmenu_page, so it is set even when that layout
     * is absent.
     */
    public MultiDirectionSlidingDrawer drawer;

    public final void handlePushIntent(MainMenu activity, Intent intent) {
        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.mainmenu_page);
        drawer = (MultiDirectionSlidingDrawer) activity.findViewById(R.id.drawer);
        // Without mainmenu_page, the scroll view, image and buttons keep the values they had
        // before.
        if (rl != null) {
            PagedDragDropGrid.scrollView = (ScrollView) rl.findViewById(R.id.drag_layout);
            imageView = (ImageView) rl.findViewById(R.id.menu_sliding);
            leftButton = (Button) rl.findViewById(R.id.flipper_left_button);
            rightButton = (Button) rl.findViewById(R.id.flipper_right_button);
        }
        if (FlipperLayout.flipperEnabled) {
            rightButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
        }
        // If there is no intent or no PUSH_TYPE extra, only the view setup above runs.
        if (intent != null && intent.getStringExtra("PUSH_TYPE") != null) {
            String pushtype = intent.getStringExtra("PUSH_TYPE");
            MenuEntry mentry = null;
            // Codes 01 and 16 name a page directly. The others pick a fixed HPZaker.entries index,
            // not in code order. Unknown codes, and 15 and 20, whose functions this menu's 16
            // entries lack, do nothing.
            if (pushtype.equals("01")) {
                DataCodec.getInstance().callGlobal("toFunctionPage", new Object[]{"btnMarketEvent"});
            } else if (pushtype.equals("02")) {
                mentry = HPZaker.entries.get(0);
            } else if (pushtype.equals("03")) {
                mentry = HPZaker.entries.get(2);
            } else if (pushtype.equals("04")) {
                mentry = HPZaker.entries.get(1);
            } else if (pushtype.equals("05")) {
                mentry = HPZaker.entries.get(7);
            } else if (pushtype.equals("06")) {
                mentry = HPZaker.entries.get(8);
            } else if (pushtype.equals("07")) {
                mentry = HPZaker.entries.get(9);
            } else if (pushtype.equals("08")) {
                mentry = HPZaker.entries.get(10);
            } else if (pushtype.equals("09")) {
                mentry = HPZaker.entries.get(11);
            } else if (pushtype.equals("10")) {
                mentry = HPZaker.entries.get(12);
            } else if (pushtype.equals("11")) {
                mentry = HPZaker.entries.get(6);
            } else if (pushtype.equals("12")) {
                mentry = HPZaker.entries.get(3);
            } else if (pushtype.equals("13")) {
                mentry = HPZaker.entries.get(4);
            } else if (pushtype.equals("14")) {
                mentry = HPZaker.entries.get(15);
            } else if (pushtype.equals("16")) {
                DataCodec.getInstance().callGlobal("toFunctionPage", new Object[]{"btnBuy"});
            } else if (pushtype.equals("17")) {
                mentry = HPZaker.entries.get(5);
            } else if (pushtype.equals("18")) {
                mentry = HPZaker.entries.get(14);
            } else if (pushtype.equals("19")) {
                mentry = HPZaker.entries.get(13);
            }
            // Example: code "05" sets mentry to entries.get(7), and this call opens that entry's
            // functionId. Codes 01 and 16 leave mentry null, so they make only their own call.
            if (mentry != null) {
                DataCodec.getInstance().callGlobal("toFunctionPage", new Object[]{mentry.functionId});
            }
        }
    }

}
