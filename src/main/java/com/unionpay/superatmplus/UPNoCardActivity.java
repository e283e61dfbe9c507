/*
 * Runs a payment-plugin flow on top of SwiperController. Order data arrives as a string from
 * requestPayPlugin or from run, which downloads it from WelcomeActivity.payPluginUrl. Both post it
 * to the handler created in onCreate, so onCreate must come first. handleMessage shows an error
 * dialog for empty data; otherwise it passes the data and a pay mode to com.unionpay.a_2.a and
 * offers an install prompt when that returns 2 or -1. onActivityResult maps pay_result to a code
 * for the callback stored by requestPayPlugin.
 */
package com.unionpay.superatmplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.midario.client.frame.ClientEngine;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UPNoCardActivity extends SwiperController implements Handler.Callback,Runnable{

	/**
	 * Set to this activity in onCreate; installPayPlugin opens the assets through it.
	 */
	Context appContext = null;
	private Handler handler = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Stored by requestPayPlugin and handed the pay result code in onActivityResult; run does not
	 * set it.
	 */
	private d.a.a.c.c_2 pendingCallback = null;
	private String payMode = "01";
	
	// Copies the bundled plugin APK into the cache directory and opens the package installer
	static void installPayPlugin(UPNoCardActivity activity)
	{
		String cacheDir = activity.getCacheDir().getAbsolutePath() + "/";
		// Nothing happens when the copy fails; a failing chmod or installer start is caught and
		// ignored.
		if ( copyAssetToFile(activity.appContext, "UPPayPluginEx.apk", cacheDir + "UPPayPluginEx.apk") )
		{
			String apkPath = cacheDir + "UPPayPluginEx.apk";
			try
			{
				if ( new File(apkPath).exists() )
				{
					try
					{
						String command = "chmod 644 " + apkPath;
						Runtime.getRuntime().exec(command);
					}
					catch (IOException e )
					{
					}
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
					activity.startActivity(intent);
				}
			}
			catch (Exception e )
			{
			}
		}
	}
	
	/**
	 * Returns true only when the whole asset was copied; any IOException is printed and gives
	 * false. Data moves in chunks of up to 1024 bytes, so a 2500-byte asset is written as 1024,
	 * 1024 and 452 bytes.
	 */
	private static boolean copyAssetToFile (Context context, String assetName, String outFileName)
    {
		boolean success = false;
		
        try
        {
        	InputStream is = context.getAssets().open(assetName );

        	File outFile = new File(outFileName );
        	outFile.createNewFile();
        	FileOutputStream fos = new FileOutputStream(outFile);
        	
        	byte []rawBytes = new byte[1024];
        	int size = -1;
        	
        	while ( (size=is.read(rawBytes)) > 0 )
        	{
        		fos.write(rawBytes, 0, size );
        	}
        	
        	fos.close();
        	is.close();
        	
        	success = true;
        }
        catch (IOException e )
        {
        	e.printStackTrace();
        }
        
        return success;
    }
	
	/**
	 * The callback is stored before the message is posted, so it is in place when the result comes
	 * back.
	 */
	public final void requestPayPlugin( String xml, d.a.a.c.c_2 callback)
	{
		pendingCallback = callback;
		
		Message msg = handler.obtainMessage();
		msg.obj = xml;
		handler.sendMessage(msg );
	}

	@Override
	public boolean handleMessage(Message msg) {
		// run posts null when the download fails, and that also ends up here.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new NoCardDismissListener(this));
			builder.create().show();
			return false;
		}
		
		String orderInfo = (String)msg.obj;
		// ClientEngine.initialized selects pay mode 00, otherwise 01; the same flag picks the .hps
		// or .lua entry script in WelcomeActivity.
		if(ClientEngine.initialized){
			payMode = "00";}else{
				payMode = "01";
				}
		int ret = com.unionpay.a_2.a(this, orderInfo, payMode);
		
		if ( ret == 2 || ret == -1 )
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			builder.setNegativeButton("确定",
					new NoCardConfirmListener(
							this));
			builder.setPositiveButton("取消",
					new NoCardCancelListener(this));
			builder.create().show();
			return false;
		}
		
		return false;
	}
	
	private static final int PAY_RESULT_SUCCESS = 1;
	private static final int PAY_RESULT_CANCEL = 2;
	private static final int PAY_RESULT_FAIL = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data );
		
		// Without result data, extras or a pay_result string, the method returns with no dialog
		// and no callback.
		if ( data == null )
			return;
		
		Bundle datas = data.getExtras();
		if ( datas == null )
			return;
		String result = datas.getString("pay_result");
		
		if ( result == null)
			return;
		
		String message = "";
		// An unrecognised pay_result keeps code 1 and an empty message.
		int code = PAY_RESULT_SUCCESS;
		
		if ( result.equalsIgnoreCase("success"))
		{
			code = PAY_RESULT_SUCCESS;
			message = "支付成功！";
		}
		else if ( result.equalsIgnoreCase("fail"))
		{
			code = PAY_RESULT_FAIL;
			message = "支付失败！";
		}
		else if ( result.equalsIgnoreCase("cancel"))
		{
			code = PAY_RESULT_CANCEL;
			message = "用户取消了支付";
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle( "支付结果通知");
		builder.setMessage(message);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定",
				new NoCardAlertListener(this));
		builder.create().show();
		// The dialog does not block, so the callback receives the code at once, for example 3.0
		// for fail.
		ClientEngine.getInstance().runInActivity(pendingCallback,
				new Object[] { Double.valueOf(code) });

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.appContext = this;
		handler = new Handler(this);
	}

	/**
	 * Performs blocking network I/O, so it belongs on a worker thread; the handler then delivers
	 * the response to handleMessage on the thread that created it in onCreate.
	 */
	@Override
	public void run()
	{
		String response = null;
		
		try
		{
			
			String remoteName = WelcomeActivity.payPluginUrl;
			URL url  = new URL(remoteName );
			URLConnection uc  = url.openConnection();
			
			// Connect and read timeouts of 120 s each.
			uc.setConnectTimeout(120000 );
			uc.setReadTimeout(120000 );
			
			InputStream urlIs = uc.getInputStream();
			ByteArrayOutputStream baos  = new ByteArrayOutputStream();
			
			int b= -1;
			while ((b = urlIs.read()) != -1)
				baos.write(b);
			
			response = baos.toString();
			urlIs.close();
			
			baos.close();
			
		}
		catch( Exception ex )
		{
				ex.printStackTrace();
		}
		
		Message msg = handler.obtainMessage();
		msg.obj = response;
		handler.sendMessage(msg );
	}
}
