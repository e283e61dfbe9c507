package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Stand-in for the ShareSDK entry point (a share service, not rebuilt): it knows the one platform
 * the app uses, Sina Weibo, which shares through the installed Weibo client.
 */
public final class ShareSDK {

	/**
	 * Empty here, whereas ShareSDK's initSDK sets the SDK up.
	 */
	public static void initSDK(Context context) {
	}

	/** Returns the platform of that name, or null for a platform the stand-in doesn't know. */
	public static Platform getPlatform(Context context, String name) {
		return SinaWeibo.NAME.equals(name) ? new SinaWeibo(context) : null;
	}
}
