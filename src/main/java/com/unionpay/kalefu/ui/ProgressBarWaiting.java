/*
 * A RelativeLayout for a waiting dialog. After its children exist, initViews looks up the progress
 * bar, icon, title and message views, makes the icon a close control, and starts a background
 * thread that runs ProgressRunnable with this view. The dialog, title, message and buttons come in
 * through setters. The framework property calls change nothing and return false or null.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;
import com.midario.client.frame.ui.DialogCommand;

import d.a.a.c.g;

public class ProgressBarWaiting extends RelativeLayout implements AttributeHost
{

	/**
	 * Created with the other field initializers and attached to the icon in initViews.
	 */
	View.OnClickListener closeListener = new WaitingCloseClickListener(
			this);
	ProgressBar progressBar = null;
	ImageView iconView = null;
	Dialog dialog = null;
	TextView titleView = null;
	TextView messageView = null;
	DialogCommand[] buttons;
	Handler handler = new Handler();
	/**
	 * Starts at 0 and is left package-visible for the helper classes that receive this view.
	 */
	int counter = 0;

	public ProgressBarWaiting(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Static, so helper classes can clear buttons on a given view. It always returns null.
	 */
	static DialogCommand[] clearButtons(ProgressBarWaiting waiting)
	{
		waiting.buttons = null;
		return null;
	}

	@Override
	public final void setAttributes(BaseActivity context, View component,
			g dataTable)
	{
	}

	@Override
	public final boolean setProperty(BaseActivity context, View component,
			String property, Object value)
	{
		if (property.equals("text"))
		{

		}
		return false;
	}

	@Override
	public final Object getProperty(BaseActivity context, View component, String property)
	{
		return null;
	}

	/**
	 * Must run after the layout's children exist; otherwise findViewById returns null and the icon
	 * listener call throws. The thread is named after this class.
	 */
	public final void initViews()
	{
		this.progressBar = (ProgressBar) this
				.findViewById(R.id.progress_horizontal);
		this.iconView = (ImageView) this.findViewById(R.id.icon_progress);
		this.titleView = (TextView) this.findViewById(R.id.title_progress_bar);
		this.messageView = (TextView) this
				.findViewById(R.id.content_progress_bar);
		this.iconView.setOnClickListener(this.closeListener);

		new Thread(new ProgressRunnable(this), this.getClass().getName()).start();
	}

	public final void setDialog(Dialog dialog)
	{
		this.dialog = dialog;
	}

	public final void setTitle(String title)
	{
		// A null or blank title leaves the current text unchanged. setMessage follows the same
		// rule.
		if (title != null && title.trim().length() > 0)
		{
			this.titleView.setText(title);
		}
	}

	public final void setMessage(String message)
	{
		if (message != null && message.trim().length() > 0)
			this.messageView.setText(message);
	}

	public final void setButtons(DialogCommand[] cmd)
	{
		this.buttons = cmd;
	}
}
