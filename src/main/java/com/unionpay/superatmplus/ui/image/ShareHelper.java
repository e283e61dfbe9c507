/*
 * Offers three ways to share: SMS through the system composer, text to WeChat through its SDK, and
 * text plus the bundled share image to Sina Weibo through ShareSDK. One eagerly created instance
 * holds the WeChat API handle, which is created and registered on the first WeChat share and
 * reused after that. The Weibo path first writes the image to a file, then shares it, or offers to
 * download the client when no valid one is found.
 */
package com.unionpay.superatmplus.ui.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.midario.client.frame.ClientEngine;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.unionpay.superatmplus.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享帮助类
 * 
 * 微信分享 新浪微博分享 
 */
public final class ShareHelper {
	
	private static ShareHelper INSTANCE = new ShareHelper();
	
	private IWXAPI weixinApi;
	
	private ShareHelper() {
		
	}
	
	public static ShareHelper getInstance() {
		return INSTANCE;
	}
	
	/**
	 * 短信分享
	 */
	public static void sendSms(Context context, String msg) {
		// An smsto: URI with no recipient opens the composer with an empty address and the body
		// filled in from sms_body.
		Uri smsToUri = Uri.parse("smsto:");// 联系人地址
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", msg);// 短信的内容
		context.startActivity(mIntent);
	}
	
	/**
	 * 分享到微信
	 */
	public final void shareWeixinText(Context context, boolean sharedMode, String content) {
		// The API object is created with the first context passed here, and later calls reuse it
		// even when given a different context.
		if (null == weixinApi) {
			weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
			weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		}
		// If the client is missing, the download page opens in a browser and nothing is sent.
		if (!weixinApi.isWXAppInstalled()) {
			Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			Uri uri = Uri.parse("http://weixin.qq.com/m");
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (!weixinApi.isWXAppSupportAPI()) {
			Toast.makeText(context, "微信版本过低", Toast.LENGTH_SHORT).show();
		} else {
			WXTextObject textObj = new WXTextObject();
			textObj.text = content;
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = content;
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The timestamp suffix makes each transaction string distinct unless two requests fall
			// in the same millisecond.
			req.transaction = "text" + System.currentTimeMillis();
			req.message = msg;
			// sharedMode true targets a chat session; false targets the timeline.
			req.scene = sharedMode ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			
			weixinApi.sendReq(req);
		}
	}
	
	/**
	 * 分享到新浪微博
	 */
	public final void shareSinaWeibo(Context context, String content) {
		Drawable shareDrawable = context.getResources().getDrawable(R.drawable.share);
		// The cast requires R.drawable.share to be a bitmap drawable; any other drawable type
		// throws ClassCastException.
		Bitmap shareBitmap = ((BitmapDrawable) shareDrawable).getBitmap();
		// Fixed path in the app's own files (the SDK reads the image in this process), overwritten
		// on every share.
		String filePath = context.getFilesDir() + "/" + "sina" + ".png";
		File mediaFile = new File(filePath);
		try {
			// A createNewFile failure is ignored, because FileOutputStream below creates the file
			// or truncates it either way.
			mediaFile.createNewFile();
		} catch (IOException e1) {
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(mediaFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// PNG is lossless, so Bitmap.compress ignores the quality value 95 here.
		shareBitmap.compress(Bitmap.CompressFormat.PNG, 95, outputStream);
		try {
			outputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The SDK is initialised before getPlatform, and this runs again on every share.
		ShareSDK.initSDK(context);
		ShareParams sp = new ShareParams();
		sp.setText(content);
		sp.setImagePath(filePath);
		Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		weibo.setPlatformActionListener(new ShareActionListener(this, context));
		if (weibo.isClientValid()) {
			weibo.share(sp);
		} else {
			// The dialog is built on the activity from ClientEngine, not on the passed context.
			// "下载" goes to ShareDownloadListener, and "取消" only dismisses the dialog.
			new AlertDialog.Builder(ClientEngine.getInstance().getActivity()).setTitle("温馨提示").setMessage("新浪微博未安装,是否下载安装?")
					.setPositiveButton("下载", new ShareDownloadListener(this))
					.setNegativeButton("取消", new ShareDialogCancelListener(this)).show();
		}
		
	}
	
}
