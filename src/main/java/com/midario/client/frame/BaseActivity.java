/*
 * Hosts one Page per screen: onCreate takes the pending page from ClientEngine, pushes it onto the
 * engine's stack and attaches itself, while pause, resume and the back key are forwarded to that
 * page and the engine. Navigation runs through result intents: goBack pops engine pages and then
 * feeds a "ui_action_goback" intent to onActivityResult, which finishes activities and passes the
 * intent to the one below through setResult. showPage stores a new Page as the engine's current
 * page before launching another BaseActivity, and onCreate relies on that order. Photo capture
 * starts TakePhoto, then decodes, shrinks and rotates the saved file on a worker thread and hands
 * the bitmap to photoCallback on the UI thread.
 */
package com.midario.client.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.data.KeyManager;
import com.midario.client.frame.data.ResourceCache;
import com.midario.client.frame.ui.ImageLoader;
import com.midario.client.frame.ui.Page;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Base screen hosting one Page. It registers with ClientEngine, forwards lifecycle to the page,
 * and handles photo capture and back-navigation results.
 */
@SuppressLint("DefaultLocale")
public class BaseActivity extends android.support.v4.app.FragmentActivity
{
	/**
	 * Taken from the engine's id counter in onCreate, so each activity gets its own request code
	 * for the activities it starts.
	 */
	private int resultRequestCode;
	private Page currentPage;
	/**
	 * Appended to the external storage directory by PhotoProcessTask to find the captured image
	 * file.
	 */
	public String photoPath = "/klfimage.jpg";
	public boolean singleTop;
    Hashtable<String, Object> pageParams;
    boolean addToStack;
    String pageId;
	private Handler handler = new PageHandler(this);
	BitmapCallback photoCallback;
	ProgressDialog progressDialog;
	/**
	 * Set to PICTURE_TAKE_CODE when a photo is requested, saved to preferences in onPause and read
	 * back in onCreate.
	 */
	private int photoStatus = 0;
	private static final int PICTURE_TAKE_CODE = 2220;
	/**
	 * When true, onDestroy resets the engine and the shared codec, image, key and resource caches.
	 */
	protected boolean needsCleanup = false;
	protected static final DialogInterface.OnClickListener noOpListener = new NoOpClickListener();

	/**
	 * Re-encodes as JPEG until the data is small enough, then decodes it again. The size test uses
	 * integer division, so the loop stops only once the data is under 103424 bytes (101 × 1024).
	 * Each retry compresses at the current quality and then lowers it by 10.
	 */
	private static Bitmap compressBitmap(Bitmap bitmap)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		int quality = 100;
		// lower the JPEG quality until the data is at most 100 KB
		while (stream.toByteArray().length / 1024 > 100)
		{
			stream.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			quality -= 10;
		}
		// An OutOfMemoryError during decoding is caught and the sample size steps 1, 3, 5 and so
		// on, each step decoding a smaller image.
		int sampleSize = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// decode again, raising the sample size while memory runs out
		while (true)
		{
			try
			{
				options.inSampleSize = sampleSize;
				Logger.logError("Test", "sampleSize-----压缩图片中----" + sampleSize);
				return BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, options);
			}
			catch (OutOfMemoryError e)
			{
				sampleSize += 2;
			}
		}
	}

	/**
	 * Returns the same bitmap when the file has no rotation tag; otherwise it returns a new bitmap
	 * turned by 90, 180 or 270 degrees.
	 */
	static Bitmap rotateBitmap(String path, Bitmap bitmap)
	{
		int degree = readExifRotation(path);
		if (degree != 0)
		{
			Matrix m = new Matrix();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			m.setRotate(degree); // 旋转degree度
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);// 生成新的bitmap
		}
		return bitmap;
	}

	/**
	 * Looks the id up in the engine's top page and gives null when no page is on the stack.
	 */
	public static View findPageView(String id)
	{
		Page page = ClientEngine.getInstance().getTopPage();
		return page == null ? null : page.findView(id);
	}

	/**
	 * First pass reads only the image size, second pass decodes with a sample size, and the result
	 * is then JPEG-compressed by compressBitmap.
	 */
	static Bitmap decodeSampledBitmap(String path)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		opts.inJustDecodeBounds = false;

		// 更进一步的压缩，指定输出bitmap的大小

		int sampleSize = 1;

		// Landscape images are scaled against a width of 720 and portrait ones against a height of
		// 1280. For example, 3000×2000 gives (int)(3000/720f) = 4, and 2000×3000 gives
		// (int)(3000/1280f) = 2. A square image matches neither branch and stays at 1.
		if (opts.outWidth > opts.outHeight && opts.outWidth > 720) { // 如果宽大于高,参照宽进行压缩

			sampleSize = (int) (opts.outWidth / 720f);

		} else if (opts.outWidth < opts.outHeight && opts.outHeight > 1280) {

			sampleSize = (int) (opts.outHeight / 1280f);
		}

		// The division truncates, so a side just over the limit, such as a width of 721, still
		// gives 1 here.
		if (sampleSize <= 0) {

			sampleSize = 1;
		}
		opts.inSampleSize = sampleSize;
		return compressBitmap(BitmapFactory.decodeFile(path, opts));
	}

	/**
	 * Maps the EXIF orientation tag to a clockwise rotation in degrees. Any other tag value, or a
	 * file that cannot be read, gives 0.
	 */
	static int readExifRotation(String path)
	{
		int d = 0;
		ExifInterface exifInterface;
		try
		{
			exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				d = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				d = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				d = 270;
				break;
			default:
				break;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Any progress dialog is cancelled before the alert is queued on the UI thread.
	 */
	public final void showAlert(Context context, String title, String msg, OnClickListener listener)
	{
		hideProgress();
		runOnUiThread(new AlertDialogTask(this, context, title, msg, listener));
	}

	public void launchClass(Class<?> activityClass)
	{
		Intent intent = new Intent(this, activityClass);
		launchIntent(intent);
	}

	/**
	 * A page that is not kept alive is removed from the engine and this activity finishes before
	 * the new one starts, so it will not be returned to.
	 */
	protected final void launchIntent(Intent intent)
	{

		if (currentPage != null && !currentPage.isKeepAlive())
		{
			ClientEngine.getInstance().removePage(currentPage);
			finish();
		}
		startActivityForResult(intent, this.resultRequestCode);
	}

	/**
	 * The callback is stored for PhotoProcessTask, which calls it after the result arrives.
	 */
	public final void takePhoto(BitmapCallback callback)
	{
		photoStatus = PICTURE_TAKE_CODE;
		this.photoCallback = callback;
		startActivityForResult(new Intent(this, TakePhoto.class), photoStatus);
	}

	public void onEvent(d.a.a.c.f event, d.a.a.c.g data)
	{
	}

	public void onViewAttached(View view, d.a.a.c.g data)
	{
	}

	public boolean onOpenPage(String pageID, Hashtable<String, Object> params, boolean addToStack)
	{
		return false;
	}

	/**
	 * The page has to be set on the engine before launching, because the new activity's onCreate
	 * picks it up from there.
	 */
	public void showPage(d.a.a.c.g pageModel)
	{
		Page page = new Page(pageModel);
		ClientEngine.getInstance();
		ClientEngine.setCurrentPage(page);
		this.launchClass(BaseActivity.class);

	}

	public static void reset()
	{
	}

	public final void showProgress(Context context, String message)
	{
		runOnUiThread(new ProgressDialogTask(this, context, message));
	}

	public final void hideProgress()
	{
		runOnUiThread(new CancelProgressTask(this));
	}

	/**
	 * Stores the request so PageHandler can replay onOpenPage with the same values later.
	 */
	public final void openPage(String pageID, Hashtable<String, Object> params, boolean addToStack, boolean singleTop)
	{
		this.pageId = pageID;
		this.pageParams = params;
		this.addToStack = addToStack;
		this.singleTop = singleTop;
		onOpenPage(this.pageId, this.pageParams, this.addToStack);
	}

	public void showToast(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public final void showMessage(Context context, String message)
	{
		showToast(context, message);
	}

	/**
	 * Pops engine pages to match the action and then starts the result chain. A numeric action
	 * such as "3" pops three pages, and "0" returns without doing anything. "mainmenu" clears
	 * every page. Any other id pops until that page, unless it is the current page.
	 */
	public final void goBack(String action)
	{
		Intent data = new Intent("ui_action_goback");
		data.putExtra("ui_action_id", action);

		if (TextUtils.isDigitsOnly(action)) {
			int num = Integer.parseInt(action);
			if (num <= 0)
				return;
			for (int i = 0; i < num; i++) {
				Logger.logError("TAG", "返回" + i + "个页面");
				ClientEngine.getInstance().popPage();
			}
		} else if (action.toLowerCase().equals("mainmenu")) {
			Logger.logError("TAG", "返回到主界面" + action);
			ClientEngine.getInstance().clearPages();
		} else if (this.currentPage == null || !action.toLowerCase().equals(this.currentPage.getPageId())) {
			Logger.logError("TAG", "返回到指定ID的界面" + action);
			ClientEngine.getInstance().popUntil(action);
		}
		try {
			// Hands the goback intent to this activity's own result handling, which finishes
			// activities one by one to match the pages popped above.
			onActivityResult(Activity.RESULT_OK, this.resultRequestCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final Page getPage()
	{
		return currentPage;
	}

	public void onPageAction(d.a.a.c.c_2 callback)
	{
	}

	public void onPageLoaded()
	{
	}

	/**
	 * util.setAlarm: schedules the reminders.
	 */
	public void startAlarm()
	{
	}

	/**
	 * Receives a data packet sent through ClientEngine.sendPacket.
	 */
	public void handleData(d.a.a.c.g table)
	{
	}

	/**
	 * Called before the engine starts an activity for a result on this one.
	 */
	public void beforeStartForResult()
	{
	}

	/**
	 * Receives the reply of a RequestLauncher request; binary tells that the server marked the body
	 * as data/binary.
	 */
	public void handleResponse(String action, Hashtable<String, Object> data, boolean showProgress, boolean binary)
	{
		handleResponse(action, data, showProgress);
	}

	/**
	 * Handles a reply; returns whether it was handled.
	 */
	public boolean handleResponse(String action, Hashtable<String, Object> data, boolean showProgress)
	{
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("TAG", "onActivityResult");
		if (requestCode == PICTURE_TAKE_CODE)
		{
			new Thread(new PhotoProcessTask(this, requestCode)).start();
		}
		if (data != null) {
			String action = data.getAction();
			String actionID = data.getStringExtra("ui_action_id");
			if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(actionID))
			{
				if (action.equals("ui_action_goback")) {
					// A numeric count is lowered by one and passed to the activity below. For
					// example, "2" finishes this activity and sends "1", the next one finishes and
					// sends "0", and the activity that receives "0" stays open.
					if (TextUtils.isDigitsOnly(actionID)) {
						int num = Integer.parseInt(actionID);
						if (num > 0) {
							data.putExtra("ui_action_id", String.valueOf(num - 1));
							setResult(Activity.RESULT_OK, data);
							finish();
							Log.e("TAg", "UI_ACTION_GOBACK");
						}
						return;
					}
					// A named target keeps finishing activities until one whose page id equals the
					// lowercased id receives it.
					if (this.currentPage == null || !actionID.toLowerCase().equals(this.currentPage.getPageId())) {
						setResult(Activity.RESULT_OK, data);
						finish();
					}
				} else if (action.equals("ui_action_finish")) {
					// "ui_finish_all" finishes every activity in the chain. For another id, only
					// the activity whose page matches finishes, and the others just set the
					// result.
					if (actionID.equals("ui_finish_all")) {
						setResult(Activity.RESULT_OK, data);
						finish();
					} else if (currentPage != null) {
						if (actionID.toLowerCase().equals(this.currentPage.getPageId()))
						{
							finish();
						}
						else setResult(Activity.RESULT_OK, data);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ClientEngine.getInstance().setActivity(this);

		// The counter is read and then incremented, so the next activity gets the next code.
		this.resultRequestCode = ClientEngine.getIdCounter();

		ClientEngine.incrementIdCounter();
		ClientEngine.getInstance();
		this.currentPage = ClientEngine.getCurrentPage();
		if (this.currentPage != null)
		{
			// The page moves from the engine's pending slot onto its stack, and clearing the slot
			// stops another activity from taking it.
			ClientEngine.getInstance().pushPage(this.currentPage);
			ClientEngine.getInstance();
			ClientEngine.setCurrentPage(null);
			this.currentPage.attach(this);
			File f = this.getFilesDir(); // 获取程序私有文件存储目录
			if (!f.exists()) {
				f.mkdirs();
			}
			SharedPreferences promote = getPreferences(MODE_PRIVATE);
			// Restores the photo request state that onPause saved.
			this.photoStatus = promote.getInt("statusTakePicture", 0);
			Log.e("statusTakePicture", "onCreate:" + photoStatus);
		}
	}

	@Override
	protected void onDestroy()
	{
		if (needsCleanup)
		{
			ClientEngine.getInstance().reset();
			// The instance getters are called before each static reset.
			DataCodec.getInstance();
			DataCodec.reset();
			ImageLoader.getInstance(this);
			ImageLoader.reset();
			KeyManager.reset();
			ResourceCache.getInstance();
			ResourceCache.reset();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{
		// The engine's page stack is popped to stay in step with the activity that the default
		// back handling finishes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.currentPage != null))
		{
			ClientEngine.getInstance().popPage();
		}

		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onPause()
	{
		super.onPause();
		SharedPreferences.Editor prefs = getPreferences(MODE_PRIVATE).edit();
		if (this.currentPage != null)
		{
			this.currentPage.onPause();
		}
		// Saves the photo request state so onCreate can restore it if the activity is created
		// again.
		prefs.putInt("statusTakePicture", photoStatus);
		prefs.commit();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Registers again as the engine's activity, because another activity may have replaced it
		// while this one was in the background.
		ClientEngine.getInstance().setActivity(this);
		getPreferences(MODE_PRIVATE);
		if (this.currentPage != null)
			this.currentPage.onResume();
	}
}
