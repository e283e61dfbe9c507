/*
 * First-run guide overlay: inflates pro_two into itself and starts the magnify animation on the
 * arrow image. It shows itself only if the firstProRight preference has never been saved. On that
 * first display it starts a thread that messages its handler after 10 ms, then saves the
 * preference so later instances start hidden. A click on the right panel hides it.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.R;

public class proview2 extends LinearLayout {
    /**
     * Package-visible so ProView2MessageRunnable can send to it; built in the constructor, so it
     * is tied to the looper of the thread creating the view.
     */
    Handler handler;
    private RelativeLayout rightPanel;

	public proview2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches pro_two's views as children, which the findViewById
		// calls below rely on.
		layoutInflater.from(context).inflate(R.layout.pro_two, this);
		View viewChild = this.findViewById(R.id.guide_arrow_img);
		Animation myAnimation = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.magnify);
		viewChild.startAnimation(myAnimation);
		this.rightPanel = (RelativeLayout) findViewById(R.id.guide_right);
        this.handler = new ProView2Handler(this);
        // A null value means the key was never saved, which marks the first run.
        Object shownFlag = ClientEngine.getInstance().loadFromPrefs("firstProRight");
        if(shownFlag == null) {
           this.setVisibility(View.VISIBLE);
           (new Thread(new ProView2MessageRunnable(this), this.getClass().getName())).start();
        } else {
           this.setVisibility(View.GONE);
        }

        // Read again and saved only while still absent, so the first run writes the flag and later
        // runs leave it as is.
        Object savedFlag = ClientEngine.getInstance().loadFromPrefs("firstProRight");
        if(savedFlag == null) {
           ClientEngine.getInstance().saveToPrefs("firstProRight", "firstProRight");
        }

        // rightPanel is used without a null check, so pro_two must contain guide_right as a
        // RelativeLayout.
        this.rightPanel.setOnClickListener(new ProView2HideClickListener(this));
	}

}
