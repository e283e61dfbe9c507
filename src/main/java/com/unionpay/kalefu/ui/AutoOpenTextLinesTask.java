/*
 * AsyncTask whose background step returns at once, so its onPostExecute serves to run a line-count
 * check later on the UI thread.
 */
package com.unionpay.kalefu.ui;

import android.os.AsyncTask;
import android.view.View;

final class AutoOpenTextLinesTask extends AsyncTask<Void, Integer, Void> {

	final AutoOpenText text;
	
	private AutoOpenTextLinesTask(AutoOpenText text) {
		this.text = text;
	}

	/**
	 * The byte parameter only tells this constructor apart from the private one.
	 */
	AutoOpenTextLinesTask(AutoOpenText text, byte unused) {
		this(text);
	}

	@Override
	protected Void doInBackground(final Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (text.textView != null) {
			// getLineCount gives 0 before the TextView has a layout; above 2 lines an ideographic
			// space is appended and the toggle container is shown.
			AutoOpenText.cachedWidth = text.textView.getLineCount();
			if (AutoOpenText.cachedWidth > 2) {
				text.textView.setText(text.textView.getText() + "\u3000");
				text.container.setVisibility(View.VISIBLE);
			}
		}
	}
}
