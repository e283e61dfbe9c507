/*
 * Builds a static result summary from ResultItem rows, one inflated paylistitem view per row.
 * setRows creates the inflater and then splits the rows into two groups. The first group holds
 * rows before any separator and the second holds rows after one, each in its own vertical
 * container with the top background; separator rows are added directly to this layout, between the
 * two containers. createRow picks each row's style from its item: a separator when title and tag
 * are both "null", a red note for the last two rows when total is zero, or one of the
 * content-driven styles.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ListResult extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Set by setRows and indexed by createRow, so both always work on the same list.
	 */
	private List<ResultItem> rows;
	/**
	 * Compared with zero in createRow, so it must be set before any row is built.
	 */
	private Double total;
	/**
	 * Switches to false at the first separator; every later non-separator row then goes to the
	 * second group.
	 */
	private boolean firstGroup = true;

	public ListResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Inflates one row for rows.get(idx) and styles it by the first case that matches. inflater
	 * and total must already be set by setRows.
	 */
	private View createRow(int idx) {
		View convertView = inflater.inflate(R.layout.paylistitem, null);
		ResultViewHolder holder = new ResultViewHolder(this);
		holder.titleText = (TextView) convertView
				.findViewById(R.id.pay_list_item_title);
		holder.valueText = (TextView) convertView
				.findViewById(R.id.pay_list_item_value);
		holder.detailText = (TextView) convertView
				.findViewById(R.id.pay_list_item_url);
		holder.arrowImage = (ImageView) convertView
				.findViewById(R.id.location_arrow_next_img);
		holder.longText = (AutoOpenText) convertView
				.findViewById(R.id.pay_list_item_value_long);
		holder.iconImage = (ImageView) convertView
				.findViewById(R.id.pay_list_item_icon);
		holder.rowLayout = (LinearLayout) convertView
				.findViewById(R.id.pay_list_item_layout);
		// The first row's value text gets extra top, right and bottom padding taken from three
		// dimension resources.
		if (idx == 0) {
			holder.valueText.setPadding(0, getResources()
					.getDimensionPixelSize(R.dimen.picker_top_shadow_offset),
					getResources().getDimensionPixelSize(
							R.dimen.settting_item_min_height), getResources()
							.getDimensionPixelSize(
									R.dimen.account_relative_width));
		}
		// The long-text view starts hidden, and only the "longStr" case makes it visible.
		holder.longText.setVisibility(View.GONE);
		// A separator has title and tag both equal to the four-letter string "null", not Java
		// null.
		if (rows.get(idx).title.equals("null")
				&& rows.get(idx).tag.equals("null")) {
			holder.arrowImage.setVisibility(View.INVISIBLE);
			holder.rowLayout.setBackgroundDrawable(null);
			// A separator keeps only the minimum row height, with no background and no visible
			// arrow.
			holder.rowLayout.getLayoutParams().height = getResources()
					.getDimensionPixelSize(R.dimen.settting_item_min_height);
		} else if (total.doubleValue() - 0.0D == 0.0D
				&& (idx == rows.size() - 1 || idx == rows.size() - 2)) {
			// When total is zero the last two rows become wrapped red notes; with 5 rows, indexes
			// 3 and 4 take this case unless they are separators, which are checked first.
			holder.iconImage.setVisibility(View.GONE);
			holder.valueText.setVisibility(View.INVISIBLE);
			holder.arrowImage.setVisibility(View.GONE);
			holder.rowLayout.setVisibility(View.VISIBLE);
			holder.titleText.setText(rows.get(idx).title);

			holder.titleText.setMaxEms(100);
			holder.titleText.setSingleLine(false);
			holder.titleText.setTextColor(Color.parseColor("#D80034"));

		} else if (rows.get(idx).content != null
				&& rows.get(idx).content.equals("longStr")) {
			// For content "longStr", the tag is shown in the AutoOpenText view in place of the
			// value text.
			holder.titleText.setText(rows.get(idx).title);
			holder.longText.setText((String) rows.get(idx).tag);
			holder.valueText.setVisibility(View.GONE);
			holder.valueText.setText("");
			holder.longText.setVisibility(View.VISIBLE);
		} else if (rows.get(idx).content != null
				&& rows.get(idx).content.equals("colorAndTextSize")) {

			// For content "colorAndTextSize", the row is a plain title and value, with the value
			// restyled by pay_list_item_value_top.
			holder.iconImage.setVisibility(View.GONE);
			holder.longText.setVisibility(View.GONE);
			holder.valueText.setVisibility(View.VISIBLE);
			holder.arrowImage.setVisibility(View.GONE);
			holder.rowLayout.setVisibility(View.VISIBLE);
			holder.titleText.setText(rows.get(idx).title);
			holder.valueText.setText((String) rows.get(idx).tag);
			holder.valueText.setTextAppearance(context,
					R.style.pay_list_item_value_top);

		} else if (rows.get(idx).content != null
				&& rows.get(idx).content.startsWith("special")) {
			// For content starting with "special", the rest is a hex colour, so "specialFF0000"
			// paints the detail background #FF0000. It must be six or eight hex digits, or
			// parseColor throws; only the tag stays visible.
			holder.detailText.setVisibility(View.VISIBLE);
			holder.detailText.setText((String) rows.get(idx).tag);
			holder.detailText.setBackgroundColor(Color.parseColor("#"
					+ rows.get(idx).content.replace("special", "")));
			holder.valueText.setVisibility(View.GONE);
			holder.longText.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.GONE);

		} else {
			// Default case: a plain title and value, with the icon, arrow and long text hidden.
			holder.iconImage.setVisibility(View.GONE);
			holder.valueText.setVisibility(View.VISIBLE);
			holder.longText.setVisibility(View.GONE);
			holder.arrowImage.setVisibility(View.GONE);
			holder.rowLayout.setVisibility(View.VISIBLE);
			holder.titleText.setText(rows.get(idx).title);
			holder.valueText.setText((String) rows.get(idx).tag);

		}
		// Row 0 always shows its arrow, overriding whatever its case set, even a separator's
		// INVISIBLE.
		if (idx == 0) {

			holder.arrowImage.setVisibility(View.VISIBLE);

		}
		return convertView;
	}

	public final void setRows(List<ResultItem> resultItems, Double totals) {
		rows = resultItems;
		total = totals;
		// The inflater is created here, so createRow only works once setRows has run.
		inflater = LayoutInflater.from(context);

		LinearLayout firstLayout = new LinearLayout(getContext());
		firstLayout.setOrientation(LinearLayout.VERTICAL);
		firstLayout.setBackgroundResource(R.drawable.top);

		LinearLayout secondLayout = new LinearLayout(getContext());
		secondLayout.setOrientation(LinearLayout.VERTICAL);

		// firstLayout is added before the loop and secondLayout after it, so every separator lands
		// between the two groups.
		addView(firstLayout);

		for (int i = 0, size = resultItems.size(); i < size; i++) {
			if (resultItems.get(i).title.equals("null")
					&& resultItems.get(i).tag.equals("null")) {
				firstGroup = false;
				addView(createRow(i));
			} else {
				if (firstGroup) {
					firstLayout.addView(createRow(i));
				} else {
					// The second container gets its background only once it holds a row, so an
					// empty second group shows nothing.
					secondLayout.setBackgroundResource(R.drawable.top);
					secondLayout.addView(createRow(i));
				}
			}
		}
		addView(secondLayout);

	}
}
