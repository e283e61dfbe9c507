/*
 * Toggles AutoOpenText between collapsed and expanded on each click. The shared measured flag
 * picks the branch and is flipped after every click, even when listView is null and nothing else
 * changes. Collapsing shows an ellipsis label, narrows the container to minWidth, shows a down
 * arrow and limits the clicked text to 2 lines. Expanding clears the label, lets the container
 * wrap, shows an up arrow, allows 200 lines and scrolls the list.
 */
package com.unionpay.kalefu.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

final class AutoOpenToggleClickListener implements View.OnClickListener {
	final AutoOpenText text;
	final TextView label;
	final ImageView arrow;

	AutoOpenToggleClickListener(AutoOpenText text, TextView label,
			ImageView arrow) {
		this.text = text;
		this.label = label;
		this.arrow = arrow;
	}

	public final void onClick(View view) {
		if (this.text.listView != null) {
			Drawable arrowDrawable;
			if (this.text.measured) {
				this.label.setText("...");
				this.text.textView.getPaint()
						.measureText("123");
				// A changed layout-params width takes effect on the next layout pass.
				this.text.container.getLayoutParams().width = this.text.minWidth;
				arrowDrawable = ErrorLogger.getRawDrawable(R.drawable.arrow_down);
				if (arrowDrawable != null) {
					this.arrow.setImageDrawable(arrowDrawable);
					arrowDrawable.setCallback(null);
				}

				((TextView) view).setMaxLines(2);
			} else {
				this.label.setText("");
				// Lets the container grow to the full text.
				this.text.container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				arrowDrawable = ErrorLogger
						.getRawDrawable(R.drawable.arrow_up);
				if (arrowDrawable != null) {
					this.arrow.setImageDrawable(arrowDrawable);
					arrowDrawable.setCallback(null);
				}

				((TextView) view).setMaxLines(200);
				// smoothScrollBy is called only above API 7 (ECLAIR_MR1), scrolling by
				// getMaxScrollAmount over 2000 ms.
				if (this.text.listView != null
						&& Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
					this.text
							.listView.smoothScrollBy(
									this.text.listView
											.getMaxScrollAmount(), 2000);
				}
			}
		}

		this.text.measured = !this.text.measured;
	}
}
