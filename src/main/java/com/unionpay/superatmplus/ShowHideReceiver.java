/*
 * Reacts to the activity's own close broadcast. It either returns to MainMenu and finishes the
 * activity, or shows or hides the activity's content view.
 */
package com.unionpay.superatmplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.midario.client.frame.ClientEngine;

final class ShowHideReceiver extends BroadcastReceiver {
	final ContactSlideActivity activity;

	ShowHideReceiver(ContactSlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(activity.closeAction)) {// 如果接收到的是我定义的广播信息
			Log.e("TAG", "***********mBroadcastReceiver--"
					+ activity.filter.getPriority());
			// Without the "isShow" extra the content is shown, and without "isClose" the activity
			// stays open.
			boolean isShow = intent.getBooleanExtra("isShow", true);
			if (intent.getBooleanExtra("isClose", false)) {

				// The intent targets MainMenu with the engine's current activity as context, and
				// then this activity finishes.
				Intent mIntent = new Intent();
				mIntent.setClass(ClientEngine.getInstance()
						.getActivity(), MainMenu.class);
				activity.startActivity(mIntent);
				activity.finish();
			} else {
				activity.contentView.setVisibility(View.VISIBLE);
				if (isShow) {
					activity.contentView
							.setVisibility(View.VISIBLE);
				} else {
					activity.contentView.setVisibility(View.GONE);
				}
			}

		}

	}
}
