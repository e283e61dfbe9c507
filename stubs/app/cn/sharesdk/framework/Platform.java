package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform: it shares text and an image by handing them to the platform's
 * own client app (package clientPackage) and reports the outcome to the listener.
 */
public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	/** What to share. */
	public static class ShareParams {
		String text;
		String imagePath;

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}

	protected final Context context;
	private final String clientPackage;
	private PlatformActionListener listener;

	protected Platform(Context context, String clientPackage) {
		this.context = context;
		this.clientPackage = clientPackage;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** True when the platform's client app is installed. */
	public boolean isClientValid() {
		try {
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void share(ShareParams params) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(clientPackage);
		intent.putExtra(Intent.EXTRA_TEXT, params.text);
		intent.setType("text/plain");
		if (params.imagePath != null && new File(params.imagePath).exists()) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.imagePath)));
			intent.setType("image/*");
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			if (listener != null) {
				// Reported complete as soon as the client app starts, before anything is posted;
				// ShareSDK reports completion after the share itself.
				listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
			}
		} catch (RuntimeException e) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, e);
			}
		}
	}
}
