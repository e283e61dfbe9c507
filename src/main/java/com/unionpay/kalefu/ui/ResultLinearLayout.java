/*
 * Fills a result list from a server table, either when attributes are bound or when the "items"
 * property is set; both routes end in loadItems. That method reads a three-element vector: a
 * numeric result type, then two sub-tables of rows. Each row becomes a ResultItem holding key,
 * value and an optional style tag. First-section rows come before a "null" separator item and
 * second-section rows come after it. The type also chooses between the pass and fail icons, and
 * for type 0 it mirrors second-section rows and restyles the container before everything is handed
 * to the ListResult view with setRows.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;


import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResultLinearLayout extends BlankRelativeLayout {

	/**
	 * Replaced by a new list on every loadItems call, so rows from an earlier load are dropped.
	 */
	private List<ResultItem> entries;
	private ListResult resultList = null;
	private ImageView statusIcon = null;
	private RelativeLayout container = null;
	
	public ResultLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the "items" sub-table of the parent is used; a null parent or a missing sub-table
	 * leaves the current rows unchanged.
	 */
	@Override
	public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g parent) {
		if (parent != null) {
			d.a.a.c.g lists = ResponseParser.getSubTable(parent, "items");
			if (lists != null) {
				loadItems(lists);				
			}
		}

	}

	/**
	 * Answers only the "items" property, returning true so the caller knows it was handled and
	 * false for any other name; the result object is cast without a type check.
	 */
	@Override
	public final boolean setProperty(BaseActivity activity,View view, String invokeMethod,Object result) {
		boolean isOk = false;

		if (invokeMethod.compareTo("items") == 0) {
			loadItems((d.a.a.c.g)result);
			isOk = true;
		}

		return isOk;
	}

	private void loadItems(d.a.a.c.g dataTable) {
		// Both views are looked up again on each load instead of being kept from construction.
		resultList = (ListResult)findViewById(R.id.hesult_field);
		container = (RelativeLayout)findViewById(R.id.result_container);
		
		if (dataTable != null) {
			Vector<?> items = ResponseParser.toVector(dataTable);

			// Element 0 is the result type and elements 1 and 2 are the two row sections, so the
			// vector needs at least three elements.
			Double type = (Double) items.get(0);
			Vector<d.a.a.c.g> firstData = ResponseParser
					.toTableList((d.a.a.c.g) items.get(1));
			Vector<d.a.a.c.g> secondData = ResponseParser
					.toTableList((d.a.a.c.g) items.get(2));
			
			// Type 2 hides the pass icon and shows the fail icon; other types keep the icons as
			// the layout declares them.
			if (type-2.0 == 0) {
				View ov = container.findViewById(R.id.pass_icon);
				ov.setVisibility(View.GONE);
				ov = container.findViewById(R.id.fail_icon);
				ov.setVisibility(View.VISIBLE);
			}
			
			if (items != null && !items.isEmpty()) {
				int firtCount = firstData.size();
				int secondCount = secondData.size();

				entries = new ArrayList<ResultItem>();
				String key,value;
				String content = null;
				Double style;
				for (int i=0;i<firtCount;i++) {
					Vector<?> per = ResponseParser.toVector(firstData.get(i));
					key = (String)per.get(0);
					
					// A Double in a row's third slot maps 1 to 4 onto named style tags; any other
					// number, e.g. 10, gives "special" plus its hex form, "speciala". Without it
					// the style tag is null.
					if (per.size() > 2 && per.get(2) instanceof Double) {
						style = (Double)per.get(2);
						if (style-1.0 == 0) {
							content = "color";
						} else if (style-2.0 == 0) {
							content = "textSize";
						} else if (style-3.0 == 0) {
							content = "colorAndTextSize";
						} else if (style-4.0 == 0) {
							content = "longStr";
						} else  {
							content = "special" + Integer.toHexString((style.intValue()));
						}
						value = (String)per.get(1);
					} else {
						content = null;
						value = (String)per.get(1);
					}
					
					entries.add(new ResultItem(this, key, content, value));					
				}

				// Separator entry between the two sections, marked by literal "null" strings
				// rather than Java nulls.
				entries.add(new ResultItem(this, "null", "null", "null"));		
										
				for (int i=0;i<secondCount;i++) {
					Vector<?> per = ResponseParser.toVector(secondData.get(i));
					key = (String)per.get(0);
					
					if (per.size() > 2 && per.get(2) instanceof Double) {
						style = (Double)per.get(2);
						if (style-1.0 == 0) {
							content = "color";
						} else if (style-2.0 == 0) {
							content = "textSize";
						} else if (style-3.0 == 0) {
							content = "colorAndTextSize";
						} else if (style-4.0 == 0) {
							content = "longStr";
						} else  {
							content = "special" + Integer.toHexString((style.intValue()));
						}
						value = (String)per.get(1);
					} else {
						content = null;
						value = (String)per.get(1);
					}
					
					entries.add(new ResultItem(this, key, content, value));
					
					// For type 0 each row is followed by its mirror, with value as key and key as
					// value. Background and zero padding are reapplied on every such row, with the
					// same result each time.
					if (type-0.0 == 0) {
						entries.add(new ResultItem(this, value, content, key));
						container.setBackgroundResource(R.drawable.ranso_bg);
						container.setPadding(0, 0, 0, 0);									
					}
				}
				resultList.setRows(entries, type);				
			}
		}				
	}
}
