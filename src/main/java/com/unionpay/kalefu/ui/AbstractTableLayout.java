/*
 * Abstract TableLayout base built from a Context alone, passing null attributes to TableLayout.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.widget.TableLayout;

public abstract class AbstractTableLayout extends TableLayout {

	public AbstractTableLayout(Context context) {
	   super(context,null);
	}
}
