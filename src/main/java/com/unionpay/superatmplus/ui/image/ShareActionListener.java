/*
 * Reports the outcome of a share platform action as a long toast. Cancel, completion and error
 * each show a fixed Chinese message; the platform, action code, result map and error are not
 * inspected. ShareHelper attaches one of these to each Sina Weibo share.
 */
package com.unionpay.superatmplus.ui.image;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class ShareActionListener implements PlatformActionListener {
	
	final ShareHelper shareHelper;
	final Context context;
	
	ShareActionListener(ShareHelper shareHelper, Context context) {
		this.shareHelper = shareHelper;
		this.context = context;
	}
	
	@Override
	public final void onCancel(Platform platform, int action) {
		Toast.makeText(context, "用户取消分享", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public final void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public final void onError(Platform platform, int action, Throwable error) {
		Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
	}
	
}
