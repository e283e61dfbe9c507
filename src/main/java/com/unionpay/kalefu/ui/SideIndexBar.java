/*
 * Vertical bar of letters that maps touches to a letter and reports changes to an
 * OnLetterChangedListener. setLetters builds one equally weighted TextView per letter, and
 * dispatchTouchEvent converts the touch's y position into an index over that same list.
 * selectedIndex remembers the last reported letter within a gesture, so a letter is reported again
 * only after the touch moves to another one.
 */
package com.unionpay.kalefu.ui;

import android.view.Gravity;
import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class SideIndexBar extends LinearLayout {
	final SideIndexLayout layout;
	private ArrayList<String> letters = null;
	/**
	 * -1 means nothing has been reported in the current gesture, so the first touch always
	 * reports.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean touching = false;
	OnLetterChangedListener listener;

	public SideIndexBar(SideIndexLayout layout, Context context) {
		super(context);
		this.layout = layout;
		setOrientation(LinearLayout.VERTICAL);
	}

	public final void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	public final void setLetters(ArrayList<String> letters) {
		removeAllViews();
		this.letters = letters;
		for (String letter : letters) {
			TextView view = new TextView(getContext());
			view.setText(letter);
			view.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Equal weights give every letter the same height, which matches the even split used
			// to map touches.
			lp.weight = 1.0F;
			view.setLayoutParams(lp);
			view.setTextColor(Color.parseColor("#5E5E5E"));

			addView(view);
		}
	}

	public final boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldIndex = this.selectedIndex;
		OnLetterChangedListener listener = this.listener;
		// Without letters, touches are still consumed but nothing is reported.
		if (this.letters == null) return true;
		// For example, height 600 with 6 letters and y 250 gives (int) 2.5 = 2, the third letter.
		// Values at or below the bar's bottom fall outside 0 to size-1 and are skipped below.
		int newIndex = (int) (y / getHeight() * this.letters.size());
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundResource(R.drawable.selectable_sidebar_background);
			this.touching = true;
			if ((oldIndex != newIndex) && (listener != null)) {
				if ((newIndex >= 0) && (newIndex < this.letters.size())) {
					String item = letters.get(newIndex);
					listener.onLetterSelected(item);
					this.selectedIndex = newIndex;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if ((oldIndex != newIndex) && (listener != null)) {
				if ((newIndex >= 0) && (newIndex < this.letters.size())) {
					String item = letters.get(newIndex);
					listener.onLetterSelected(item);
					this.selectedIndex = newIndex;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			this.touching = false;
			// Resetting lets the next gesture report the same letter again.
			this.selectedIndex = -1;
			break;
		default:
			break;
		}
		// Returning true consumes every event, so the child letter views never receive touches.
		return true;
	}
}
