/*
 * Wraps a list row so that a swipe reveals a delete panel and a delete removes the row with a
 * shrinking animation. The constructor inflates delete_layout, puts the content view inside
 * llInner and chooses the starting look. It wires SwipeDeleteTouchListener for swipes and taps and
 * SwipeDeleteClickListener for the delete button. startDelete hands lastHeight to
 * SwipeDeleteHandler, which shrinks the row and then removes its list entry.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import java.util.List;

public final class SwipeDeleteLayout extends LinearLayout {
    /**
     * Static, so all rows share it: the delete click stores the tapped row's height here for
     * startDelete, and it is -1 until then.
     */
    static int lastHeight;
    View contentView;
    private View deleteButton;
    /**
     * downX, downY and downTime are written by the touch listener on ACTION_DOWN and read on later
     * move and up events to measure the swipe and the tap duration.
     */
    float downX;
    float downY;
    Long downTime;
    View itemView;
    Handler handler;
    List list;
    BaseAdapter adapter;
    int position;
    public String state;

    static {
        lastHeight = -1;
    }

    public SwipeDeleteLayout(Context c, int position, View itemView, View content, TextView tv, View button, List list, BaseAdapter adapter, boolean isVisible, ImageView imv, boolean isFrist) {
        super(c);
        this.itemView = null;
        this.contentView = null;
        this.deleteButton = null;
        this.state = "gone";
        this.downTime = 0L;
        this.handler = null;
        this.list = null;
        this.adapter = null;
        this.itemView = itemView;
        this.list = list;
        this.position = position;
        this.adapter = adapter;
        this.handler = new SwipeDeleteHandler(this);

        Animation showAnimation = AnimationUtils.loadAnimation(c, R.anim.fade);
        Animation hideAnimation = AnimationUtils.loadAnimation(c, R.anim.linearlayout_fadeout);
        // Inflating with this as root attaches delete_layout, so the findViewById calls below can
        // find its views.
        LayoutInflater.from(getContext()).inflate(R.layout.delete_layout, this);
        ((LinearLayout) this.findViewById(R.id.llInner)).addView(content);
        this.contentView = (RelativeLayout) this.findViewById(R.id.llDelete);
        this.deleteButton = (LinearLayout) this.findViewById(R.id.btnDelete);
        // isVisible also reaches the touch listener as swipeEnabled; when it is true, the row
        // starts in delete state and the listener consumes touches without acting.
        if (isVisible) {
            this.showDeleteState(tv, button, imv, isFrist);
        } else {
            this.restoreState(tv, button, imv, isFrist);
        }
        this.setOnTouchListener(new SwipeDeleteTouchListener(this, isVisible, button, position, showAnimation, hideAnimation, tv, imv, isFrist));
        this.deleteButton.setOnClickListener(new SwipeDeleteClickListener(this, this, position));
    }

    /**
     * Normal look: hides the delete panel, uses dark grey text, and shows the button view, also
     * clearing its background and margins for the first row. It resets the image filter with the
     * identity matrix.
     */
    final void restoreState(TextView tv, View view, ImageView img, boolean isFrist) {
        this.contentView.setVisibility(View.GONE);
        tv.setTextColor(Color.parseColor("#5E5E5E"));
        if (view != null) {
            if (isFrist) {
                view.setBackgroundColor(Color.parseColor("#00000000"));
                ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);
            }

            view.setVisibility(View.VISIBLE);
        }

        if (img != null) {
            img.setColorFilter(new ColorMatrixColorFilter(IDENTITY_MATRIX));
        }

    }

    /**
     * Delete look: shows the panel, lightens the text and fully desaturates the image. The button
     * view stays visible only for the first row, framed by the input background, 1 px padding and
     * a 40 dp right margin, which is 80 px at density 2.0.
     */
    final void showDeleteState(TextView tv, View view, ImageView img, boolean isFrist) {
        this.contentView.setVisibility(View.VISIBLE);
        tv.setTextColor(Color.parseColor("#B3B3B3"));
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (img != null) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0.0F);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
            img.setColorFilter(colorMatrixColorFilter);
        }

        if (isFrist && view != null) {
            view.setBackgroundResource(R.drawable.input);
            view.setPadding(1, 1, 1, 1);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, 0, (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40.0F, this.getResources().getDisplayMetrics()), 0);
            view.setVisibility(View.VISIBLE);
        } else if (view != null) {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Messages go through handler, which was built in the constructor and so runs on that thread's
     * looper.
     */
    public final void startDelete() {
        Message msg = new Message();
        msg.arg1 = lastHeight;
        this.handler.sendMessage(msg);
    }

    /**
     * A 4x5 color matrix that maps each color to itself; restoreState uses it to undo the
     * saturation filter.
     */
    public static final float[] IDENTITY_MATRIX = new float[]{
            1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F};
}
