/*
 * Fluent builder that collects a title, text or URL content, an optional icon name, a custom view
 * and up to two buttons, then create inflates R.layout.dialog into a CustomDialog and wires it up.
 * Setters only record fields, so they may run in any order before create. Button taps go through
 * PositiveClickListener and NegativeClickListener, which call the stored DialogInterface listener
 * with the dialog and then dismiss it.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.DialogCommand;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;

public final class DialogBuilder {

	private String title;
	private String content;
	private String positiveText;
	private String negativeText;
	private View customView;
	/**
	 * Package-visible so PositiveClickListener can call it on tap; create attaches that tap
	 * handler only when this is non-null.
	 */
	protected DialogInterface.OnClickListener positiveListener;
	/**
	 * Same role for the negative button through NegativeClickListener.
	 */
	protected DialogInterface.OnClickListener negativeListener;
	private Context context;
	/**
	 * Drawable name for the icon; create drops everything from the first dot on.
	 */
	private String imageName;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setTitle(String text) {
		this.title = text;
		return this;
	}

	public DialogBuilder setImage(String text) {
		this.imageName = text;
		return this;
	}

	public DialogBuilder setDefaultContent() {
		// The cast to String assumes the resource text carries no styling.
		this.content = (String) context.getText(R.string.btn_err_def_content); // 默认错误消息
		return this;
	}

	public DialogBuilder setTitleResource(int res) {
		this.title = (String) context.getText(res);
		return this;
	}

	public DialogBuilder setPositiveButton(int res,
			DialogInterface.OnClickListener listener) {
		this.positiveText = (String) context.getText(res);
		this.positiveListener = listener;
		return this;
	}

	public DialogBuilder setCustomView(View view) {
		customView = view;
		return this;
	}

	public DialogBuilder setContent(String content) {
		this.content = content;
		return this;
	}

	public DialogBuilder setPositiveButton(String positiveText,
			DialogInterface.OnClickListener listener) {
		this.positiveText = positiveText;
		this.positiveListener = listener;
		return this;
	}

	public DialogBuilder setPositiveButton(String positiveText, View.OnClickListener listener) {
		// Wraps the View listener so it shares the DialogInterface path; it is called with a null
		// View.
		setPositiveButton(positiveText, new ClickWrapperListener(this, listener));
		return this;
	}

	public DialogBuilder setActions(DialogCommand[] dialogCommands) {
		// A null array leaves the buttons as they were; an empty array or a null first command
		// gives a positive "知道了" button that only closes the dialog, otherwise the first command
		// labels and runs it. A non-null second command adds the negative button.
		if (dialogCommands != null) {
			int n = dialogCommands.length;
			if (n == 0 || dialogCommands[0] == null) {
				setPositiveButton("知道了", new DismissClickListener(this));
			} else {
				// Also records the first command in the static CustomDialog.pendingAction, shared
				// across all dialogs.
				CustomDialog.pendingAction = dialogCommands[0];
				setPositiveButton(dialogCommands[0].getLabel(),
						new ActionOneClickListener(this, dialogCommands));
			}

			if (n > 1 && dialogCommands[1] != null) {
				setNegativeButton(dialogCommands[1].getLabel(),
						new ActionTwoClickListener(this, dialogCommands));
			}
		}

		return this;
	}

	public DialogBuilder setNegativeButton(int res,
			DialogInterface.OnClickListener listener) {
		this.negativeText = (String) context.getText(res);
		this.negativeListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(String negativeText,
			DialogInterface.OnClickListener listener) {
		this.negativeText = negativeText;
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Each call inflates a new layout and dialog from the fields as they are now, so one builder
	 * can create several dialogs.
	 */
	@SuppressWarnings("deprecation")
	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CustomDialog dialog = new CustomDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		View layout = inflater.inflate(R.layout.dialog, null);

		ImageView mImageView = (ImageView) layout
				.findViewById(R.id.dialog_icon);
		ScrollView mScrollView = (ScrollView) layout
				.findViewById(R.id.dialog_content_scrollview);
		Drawable buttonBackground = context.getResources().getDrawable(
				R.drawable.red_button_bg);
		// Dialog width is keyed to the red button drawable's intrinsic width; the text scroll view
		// gets that width minus 30 pixels.
		int nDialogWidth = buttonBackground.getIntrinsicWidth();

		if (imageName != null) {
			String drawabletxt = imageName;
			// Strips the extension, so "warn.png" looks up "warn"; if getResourceId returns -1 the
			// icon keeps its layout default.
			if (imageName.indexOf(".") != -1) {
				drawabletxt = imageName.substring(0, imageName.indexOf("."));
			}
			int resId = ClientEngine.getInstance().getResourceId(drawabletxt,
					"drawable");
			if (resId != -1) {
				mImageView.setBackgroundResource(resId);
			}
		}

		mScrollView.getLayoutParams().width = nDialogWidth - 30;
		WebView webViewContent = (WebView) layout
				.findViewById(R.id.webview_dialog_content);

		// Content over 160 characters caps the text scroll view at two fifths of the screen
		// height, e.g. 800 pixels gives 320.
		if (content != null && content.length() > 160) {
			mScrollView.getLayoutParams().height = WelcomeActivity.screenHeight * 2 / 5;
		}
		// Content starting with "http" is loaded as a URL in the WebView, which replaces the text
		// scroll view and takes the same two-fifths height.
		if (content != null && content.startsWith("http")) {
			webViewContent.setVisibility(View.VISIBLE);
			webViewContent.loadUrl(content);
			webViewContent.setHorizontalScrollBarEnabled(true);
			webViewContent.setVerticalScrollBarEnabled(false);
			mScrollView.setVisibility(View.GONE);
			webViewContent.requestFocus();
			webViewContent.getLayoutParams().height = WelcomeActivity.screenHeight * 2 / 5;
		}

		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
		// Without positiveText the positive button is hidden; with text but no listener, create
		// attaches no click handler to it.
		if (positiveText != null) {
			((Button) layout.findViewById(R.id.positiveButton))
					.setText(positiveText);
			if (positiveListener != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setOnClickListener(new PositiveClickListener(this,
								dialog));
			}
		} else {
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		// With two buttons, each gets half of the screen width less twice margintop, minus 45
		// pixels, with 30 pixels on the side facing the other button and 15 outside; e.g. width
		// 720 and margintop 20 give (720 - 40) / 2 - 45 = 295.
		if (negativeText != null) {
			((Button) layout.findViewById(R.id.negativeButton))
					.setText(negativeText);
			if (negativeListener != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setOnClickListener(new NegativeClickListener(this,
								dialog));
			}

			final Button positiveButton = (Button) layout
					.findViewById(R.id.positiveButton);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton
					.getLayoutParams();
			int btnWidth = (WelcomeActivity.screenWidth - context
					.getResources().getDimensionPixelSize(R.dimen.margintop) * 2) / 2;
			layoutParams.setMargins(15, 0, 30, 0);
			layoutParams.width = btnWidth - 45;
			positiveButton.setLayoutParams(layoutParams);

			final Button negativeButton = (Button) layout
					.findViewById(R.id.negativeButton);
			LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) negativeButton
					.getLayoutParams();
			layoutParams2.setMargins(30, 0, 15, 0);
			layoutParams2.width = btnWidth - 45;
			negativeButton.setLayoutParams(layoutParams2);
		} else {
			// With one button, the negative one is hidden and the positive spans the screen width
			// less twice margintop, e.g. 720 - 2 * 20 = 680.
			final Button positiveButton = (Button) layout
					.findViewById(R.id.positiveButton);
			LinearLayout.LayoutParams positiveParams = (LinearLayout.LayoutParams) positiveButton
					.getLayoutParams();
			positiveParams.setMargins(30, 0, 30, 0);
			positiveParams.width = WelcomeActivity.screenWidth
					- context.getResources().getDimensionPixelSize(
							R.dimen.margintop) * 2;
			positiveButton.setLayoutParams(positiveParams);
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		// Text content takes precedence over a custom view; a custom view tagged "isShowBtn" goes
		// into dialog_custom_view in place of the hidden text view, while any other replaces every
		// child of the body view.
		if (content != null) {
			((TextView) layout.findViewById(R.id.dialog_content))
					.setText(content);
		} else if (customView != null) {
			if (customView != null
					&& "isShowBtn".equals(customView.getTag())) {
				((TextView) layout.findViewById(R.id.dialog_content))
						.setVisibility(View.GONE);
				((LinearLayout) layout.findViewById(R.id.dialog_custom_view))
						.setVisibility(View.VISIBLE);
				((LinearLayout) layout.findViewById(R.id.dialog_custom_view))
						.addView(customView);
			} else {
				((LinearLayout) layout.findViewById(R.id.body))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.body))
						.addView(customView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}

		}
		dialog.setContentView(layout);
		return dialog;
	}
}
