/*
 * Text field, kept unfocusable, that is given a SubBankClickListener for clicks. showDialog builds
 * a dialog with a search box and a list backed by the view's single BankAdapter. dismissDialog
 * closes that dialog and clears the reference. setBanks fills the same adapter.
 */
package com.unionpay.kalefu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.bank.BankAdapter;
import com.unionpay.superatmplus.model.ResultMessage;

import java.util.List;

public class HPSubBankEditView extends TextView {

	/**
	 * Holds the shown dialog; null before the first showDialog and after dismissDialog.
	 */
	AlertDialog dialog;
	View dialogView;
	EditText searchInput;
	ListView listView;
	BankAdapter adapter = null;
	ValueSelectedListener listener;
	private TextWatcher textWatcher;
	Context context;

	public HPSubBankEditView(Context context) {
		super(context);
		init();
	}

	public HPSubBankEditView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		init();
	}

	public HPSubBankEditView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init();
	}

	private void init() {
		// Assigned here so that every constructor sets it, since two of them skip the assignment
		// before init.
		this.context = getContext();
		setFocusable(false);
		this.setOnClickListener(new SubBankClickListener(this));
		adapter = new BankAdapter(getContext());
	}

	// 弹出带搜索框的支行选择对话框
	static void showDialog(HPSubBankEditView view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.context);
		builder.setTitle(R.string.sub_bank_title);
		// Each call inflates a new dialog layout and search box, replacing the ones previously
		// held in the fields.
		view.dialogView = inflate(view.getContext(), R.layout.pop_subbank_dialog, null);
		view.searchInput = (EditText) view.dialogView.findViewById(R.id.et_subbank);
		view.searchInput.addTextChangedListener(new DelayedTextWatcher(view));
		view.listView = (ListView) view.dialogView.findViewById(R.id.sub_bank_list);
		// The list height is fixed at half the screen height recorded by WelcomeActivity.
		view.listView.getLayoutParams().height = WelcomeActivity.screenHeight / 2;
		view.listView.setDivider(view.getResources().getDrawable(R.color.bank_list_view_divider));
		view.listView.setDividerHeight(1);
		view.listView.setAdapter(view.adapter);
		view.listView.setOnItemClickListener(new SubBankItemClickListener(view));
		view.adapter.notifyDataSetChanged();
		builder.setView(view.dialogView);
		view.dialog = builder.create();
		view.dialog.show();
	}

	static void dismissDialog(HPSubBankEditView view) {
		// The reference is cleared whether dismiss succeeds or throws.
		try {
			if (view.dialog != null) {
				view.dialog.dismiss();
				view.dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			view.dialog = null;
		}
	}

	public final void setListener(ValueSelectedListener listener) {
		this.listener = listener;
	}

	public final synchronized void setBanks(List<ResultMessage> items) {
		adapter.setItems(items);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		// Keeps only the last watcher and does not pass it to TextView, so TextView does not
		// notify it of text changes.
		this.textWatcher = watcher;
	}

	
}
