/*
 * Builds a form at run time from a list of field descriptions. Each setProperty call clears the
 * layout, then for every item adds a view chosen by its "type", gives it an id derived from the
 * item's "id" and registers it with the top page. Text, password, date, month, date-time, time,
 * button, spinner (single and bill), read-only string and amount fields each get their own
 * component. The id text ufee_usr_num gets a history-aware input instead of a plain text box.
 * Shared helpers build the spinner, text and date views and set their top margin.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.HPSpinner;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;


import java.util.Vector;

public class UFeeDynamic extends LinearLayoutWidget {

	/**
	 * Type strings compared against each item's "type". hidden, mobile, phone, email and id match
	 * no branch below, so items of those types add no view.
	 */
	private final String buttonType = "button";
	private final String hiddenType = "hidden";
	private final String billType = "bill";
	private final String textType = "text";
	private final String passwordType = "password";
	private final String singleType = "single";
	private final String dateType = "date";
	private final String timeType = "time";
	private final String dateMonthType = "datemonth";
	private final String dateTimeType = "datetime";
	private final String mobileType = "mobile";
	private final String phoneType = "phone";
	private final String stringType = "string";
	private final String emailType = "email";
	private final String idType = "id";
	private final String amountType = "amount";
	/**
	 * Screen-width, wrap-content params with a trans_marginTop_25 top margin, built once in the
	 * constructor.
	 */
	private LinearLayout.LayoutParams layoutParams = null;
	private Context context;
	private String fieldType;
	private LayoutInflater inflater;
	/**
	 * The last onselectedchange callback seen. It carries over to later items that lack their own,
	 * both within one setProperty call and across calls.
	 */
	private d.a.a.c.c_2 onSelectedChange;

	public UFeeDynamic(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		inflater = LayoutInflater.from(context);
		layoutParams = new LinearLayout.LayoutParams(
				WelcomeActivity.screenWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = getResources().getDimensionPixelSize(
				R.dimen.trans_marginTop_25);
	}

	private void applyTopMargin(View component) {
		// Most callers run this after addView, when the LinearLayout has already given the child
		// default params. The null branch covers a view not yet added, such as the
		// non-PayAfterQuery string row inflated without a parent.
		LinearLayout.LayoutParams layoutParmas = (LinearLayout.LayoutParams) component
				.getLayoutParams();
		if (layoutParmas == null) {
			layoutParmas = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		layoutParmas.topMargin = getResources().getDimensionPixelSize(
				R.dimen.trans_marginTop_20);

		component.setLayoutParams(layoutParmas);
	}

	private void addSpinnerField(final BaseActivity ba, final View view,
			d.a.a.c.h items, int id, final d.a.a.c.c_2 callback,
			final String fieldName) {

		final RelativeLayout spinnerLayout = (RelativeLayout) inflater.inflate(
				R.layout.trans_ufee_dynamic_spinner_component, null);

		HPSpinner ctl = (HPSpinner) spinnerLayout
				.findViewById(R.id.ufee_item_spinner);

		// The spinner gets the computed id, but the RelativeLayout wrapper is what gets added and
		// given the margin.
		ctl.setId(id);

		ctl.setProperty(ba, view, "items", items);

		addView(spinnerLayout);

		applyTopMargin(spinnerLayout);

		ClientEngine.getInstance().getTopPage().registerView(ctl);

		// The selection listener receives the callback and the item's raw id text, not the numeric
		// view id.
		ctl.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, callback,
				fieldName));

	}

	private void addTextField(String hint, int id) {
		EditText et = (EditText) inflater.inflate(R.layout.trans_ufee_dynamic_text_component, null);
		et.setId(id);

		this.addView(et);

		applyTopMargin(et);

		et.setHint(hint);
		ClientEngine.getInstance().getTopPage().registerView(et);
	}

	/**
	 * type is the picker mode chosen by setProperty: 1 date, 2 datemonth, 3 datetime, 4 time.
	 */
	private void addDateField(String hint, int id, int type) {
		DateTimePickerView datePicker = new DateTimePickerView(this.context,
				type);

		datePicker.setId(id);

		datePicker.setHintText(hint);

		this.addView(datePicker);

		applyTopMargin(datePicker);

		ClientEngine.getInstance().getTopPage().registerView(datePicker);
	}

	@Override
	public final boolean setProperty(BaseActivity ba, View view, String key,
			Object value) {
		// Clears earlier fields first, so each call rebuilds the whole form; an empty or missing
		// list leaves the layout empty.
		this.removeAllViews();
		Vector items = ResponseParser.toTableList((d.a.a.c.g) value);

		if (items == null || items.isEmpty()) {
			return false;
		}

		// 动态添加控件
		try {
			int size = items.size();

			for (int i = 0; i < size; ++i) {
				System.out.println(items+"========items");
				d.a.a.c.g item = (d.a.a.c.g) items.get(i);

				String id = null;
				d.a.a.c.h itemItems = null;
				String valueString = null;
				String labelString = null;

				int resId = 0;

				if (item.get("id") != null) {
					id = item.get("id").toString();

					// The view id is the absolute hash of the id text; for example "ab" hashes to
					// 97*31+98 = 3105, and resourceIds maps the text to that number. Items without
					// an id keep 0.
					resId = (Math.abs(id.hashCode()));

					ClientEngine.getInstance().resourceIds.put(id, resId);
				}

				// valueString is set only when label and value are both present; a label alone
				// still sets labelString below.
				if (item.get("label") != null && item.get("value") != null) {
					labelString = item.get("label").toString();

					valueString = item.get("value").toString();
				}

				if (item.get("label") != null) {
					labelString = item.get("label").toString();
				}

				if (item.get("items") != null) {
					itemItems = (d.a.a.c.h) item.get("items");
				}

				if (item.get("onselectedchange") != null) {
					this.onSelectedChange = (d.a.a.c.c_2) item
							.get("onselectedchange");
				}

				// Items without a type add no view, but they may still update onSelectedChange and
				// resourceIds.
				if (item.get("type") != null) {
					this.fieldType = item.get("type").toString();

					if (this.fieldType.equals(this.textType)) {
						// Only the id text ufee_usr_num gets a HistoryInputView, which also
						// receives the item's raw value and its items table; other text fields
						// become plain EditTexts.
						if (id != null && id.length() > 0 && id.equals("ufee_usr_num")) {
							HistoryInputView historyInputView = new HistoryInputView(this.context, this.onSelectedChange, id, item.get("value"));
							historyInputView.setId(resId);
							historyInputView.setHint(labelString);
							this.addView(historyInputView);
							historyInputView.setProperty(ba, view, "items", itemItems);
							this.applyTopMargin(historyInputView);
							ClientEngine.getInstance().getTopPage().registerView(historyInputView);
						} else {
							this.addTextField(labelString, resId);
						}
					}

					else if (this.fieldType.equals(this.dateType)) {
						this.addDateField(labelString, resId, 1);
					}

					else if (this.fieldType.equals(this.dateMonthType)) {
						this.addDateField(labelString, resId, 2);
					}

					else if (this.fieldType.equals(this.dateTimeType)) {
						this.addDateField(labelString, resId, 3);
					}

					else if (this.fieldType.equals(this.buttonType)) {
						Button btn = (Button) inflater.inflate(
								R.layout.trans_ufee_dynamic_button_component,
								null);
						btn.setId(resId);
						btn.setText(labelString);

						this.addView(btn);

						applyTopMargin(btn);

						ClientEngine.getInstance().getTopPage().registerView(btn);
					}

					else if (this.fieldType.equals(this.singleType)) {
						// Both single and bill build a spinner from the item's items table.
						this.addSpinnerField(ba, view, itemItems, resId,
								this.onSelectedChange, id);
					}

					else if (this.fieldType.equals(this.timeType)) {
						this.addDateField(labelString, resId, 4);
					}

					else if (this.fieldType.equals(this.passwordType)) {
						this.addTextField(labelString, resId);
					}

					else if (this.fieldType.equals(this.stringType)) {
						View stringLayout = null;
						// On the PayAfterQuery page the string row uses a LinearLayout layout and
						// gets no extra top margin; elsewhere it uses a RelativeLayout layout with
						// a trans_marginTop_20 margin.
						if (ClientEngine.getInstance().getActivity().getPage().getName()
								.equalsIgnoreCase("PayAfterQuery")) {
							stringLayout = (LinearLayout) inflater.inflate(
									R.layout.trans_ufee_dynamic_upayquery_string_component, null);
							TextView labelTxt = (TextView)stringLayout.findViewById(R.id.ufee_item_string_label);
							TextView valueTxt = (TextView)stringLayout.findViewById(R.id.ufee_item_string_value);
							stringLayout.setId(resId);
							labelTxt.setText(labelString);
							valueTxt.setText(valueString);
						} else {
							stringLayout = (RelativeLayout) inflater.inflate(
									R.layout.trans_ufee_dynamic_string_component, null);
							TextView labelTxt = (TextView)stringLayout.findViewById(R.id.ufee_item_string_label_ufee);
							TextView valueTxt = (TextView)stringLayout.findViewById(R.id.ufee_item_string_value_ufee);
							stringLayout.setId(resId);
							labelTxt.setText(labelString);
							valueTxt.setText(valueString);
							applyTopMargin(stringLayout);
						}							

						this.addView(stringLayout);
						
						ClientEngine.getInstance().getTopPage().registerView(stringLayout);
					}
					// 账单
					else if (this.fieldType.equals(this.billType)) {
						this.addSpinnerField(ba, view, itemItems, resId,
								this.onSelectedChange, id);
					}
					else if (this.fieldType.equals(this.amountType)) {
						MoneyEdit moneyEdit = (MoneyEdit) inflater.inflate(
						R.layout.trans_ufee_dynamic_moneyledit_component_ufee, null);
						moneyEdit.setId(resId);
						this.addView(moneyEdit);
						applyTopMargin(moneyEdit);
						ClientEngine.getInstance().getTopPage().registerView(moneyEdit);
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops the build, and fields added before it stay in the layout.
			e.printStackTrace();
		}

		// Always reports the property as not handled, whatever was built.
		return false;
	}
}
