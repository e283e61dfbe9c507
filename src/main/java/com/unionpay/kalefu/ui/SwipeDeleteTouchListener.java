/*
 * Turns touches on a SwipeDeleteLayout into reveals, hides and taps. ACTION_DOWN stores the start
 * point and time on the owner, and move and up events compare against it. A rightward drag of over
 * 30 px reveals the delete panel and a short leftward drag hides it, both with under 10 px of
 * vertical drift. An up within 600 ms and 10 px vertically, with the panel hidden, reports the row
 * as selected to its ComponentBinder.
 */
package com.unionpay.kalefu.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class SwipeDeleteTouchListener implements View.OnTouchListener {
    final SwipeDeleteLayout owner;
    final boolean swipeEnabled;
    final View itemView;
    final int position;
    final Animation showAnimation;
    final Animation hideAnimation;
    final TextView textView;
    final ImageView imageView;
    final boolean deleteEnabled;

    SwipeDeleteTouchListener(SwipeDeleteLayout owner, boolean swipeEnabled, View itemView, int position, Animation showAnimation, Animation hideAnimation, TextView textView, ImageView imageView, boolean deleteEnabled) {
        this.owner = owner;
        this.swipeEnabled = swipeEnabled;
        this.itemView = itemView;
        this.position = position;
        this.showAnimation = showAnimation;
        this.hideAnimation = hideAnimation;
        this.textView = textView;
        this.imageView = imageView;
        this.deleteEnabled = deleteEnabled;
    }

    /**
     * Reveal needs dx > 30 and |dy| < 10; hide needs -30 < dx < 0 with the same dy limit. For
     * example, dx 45 with dy 4 reveals, dx -20 hides, and dx -50 or dx 15 changes nothing.
     */
    private void handleSwipe(Animation showAnimation, MotionEvent event) {
        if (event.getX() - this.owner.downX > 30.0F && Math.abs(event.getY() - this.owner.downY) < 10.0F) {
            // The isShown check keeps repeated move events from restarting the animation once the
            // panel is out.
            if (!this.owner.contentView.isShown()) {
                this.owner.contentView.startAnimation(showAnimation);
                this.owner.contentView.setEnabled(true);
                this.owner.showDeleteState(textView, itemView, imageView, deleteEnabled);
            }
        } else if (event.getX() - this.owner.downX < 0.0F && event.getX() - this.owner.downX > -30.0F && Math.abs(event.getY() - this.owner.downY) < 10.0F) {
            if (this.owner.contentView.isShown()) {
                this.owner.contentView.setEnabled(false);
                this.owner.restoreState(textView, itemView, imageView, deleteEnabled);
            }
        }

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // With swipeEnabled true, no branch runs and the final return true consumes every touch.
        if (!this.swipeEnabled) {
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.owner.downX = event.getX();
                    this.owner.downY = event.getY();
                    int[] loc = new int[2];
                    if (this.itemView != null && ClientEngine.getInstance().findComponent(this.itemView) != null) {
                        this.itemView.getLocationOnScreen(loc);
                        // touches right of the item view are left to it
                        if (event.getX() > (float) loc[0]) {
                            return false;
                        }
                    }

                    this.owner.downTime = System.currentTimeMillis();
                    // Consuming ACTION_DOWN makes the view the target for the gesture's move and
                    // up events.
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Both move and up run handleSwipe, so the final position of a drag is also
                    // checked on release.
                    handleSwipe(this.showAnimation, event);
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handleSwipe(this.showAnimation, event);
                    // Logs the elapsed milliseconds and the vertical drift since the down event.
                    Log.e("TAG", System.currentTimeMillis() - this.owner.downTime + " times");
                    Log.e("TAG", Math.abs(event.getY() - this.owner.downY) + " times");
                    // a short tap without vertical movement selects the item
                    if (!this.owner.contentView.isShown() && System.currentTimeMillis() - this.owner.downTime < 600L && Math.abs(event.getY() - this.owner.downY) < 10.0F) {
                        ComponentBinder itemListener = ClientEngine.getInstance().findComponent(this.owner.itemView);
                        if (itemListener == null) {
                            // Rows without a binder return false here and are not reported.
                            return false;
                        }
                        itemListener.fireSelectedChange(this.owner.itemView, this.position);
                    }
                }
            } catch (Exception e) {
                // Any failure during handling is printed, and the touch is still consumed by the
                // return below.
                e.printStackTrace();
            }
        }
        return true;
    }
}
