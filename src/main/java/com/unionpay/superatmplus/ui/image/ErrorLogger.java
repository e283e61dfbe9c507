/*
 * Static helpers for the app's skins. They decode drawables from raw resources, plain files or the
 * active skin directory, read values and colors from a skin's JSON files, unpack skin zip archives
 * into the app files directory, switch the active skin, and show the download or purchase dialog
 * for a theme. Every skin path is built as getSkinRootPath + getSkinKey + a relative name; the key
 * lives under "skin_key" in the "skin_pre" preferences and defaults to "skin_jy/". Static fields
 * carry shared state: registerDrawables fills bitmapCache, recycleBitmaps empties it, and
 * currentDialog holds the last download dialog.
 */
package com.unionpay.superatmplus.ui.image;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.model.AppEntry;
import com.midario.client.frame.ui.Page;
import com.unionpay.kalefu.ui.DownloadImageView;
import com.unionpay.kalefu.ui.DialogBuilder;
import com.unionpay.kalefu.ui.ThemeDrawableLoader;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.model.ActionHandler;
import com.unionpay.superatmplus.model.ActionType;
import com.unionpay.superatmplus.model.ThemeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public final class ErrorLogger {
	
	/** 当前显示的下载皮肤对话框 */
	private static Dialog currentDialog;
	
	/** 切换前后是否涉及skin_kt皮肤 */
	public static boolean skinChanged = true;
	
	public static boolean isDownloading = false;
	
	public static boolean isSkinUpdating = false;
	
	/** kt模式：开通了kt刷卡器 */
	public static boolean ktMode = false;
	
	/** 强制刷新标题背景 */
	public static boolean forceRefresh = false;
	
	/** 主菜单正在编辑、拖动 */
	public static boolean editing = false;
	
	public static boolean dragging = false;
	
	/** 缓存的Bitmap，recycleBitmaps时统一回收 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	
	/**
	 * Treats the raw image as drawn for density 320 (twice medium), so it is scaled to the device
	 * density; on a 480 dpi screen it comes out 1.5 times its pixel size.
	 */
	public static Drawable getRawDrawable(int resid){
		return loadRawDrawable(resid,DisplayMetrics.DENSITY_MEDIUM*2);
	}
	
	/**
	 * d is the density the image is assumed to be drawn for, and the decoded drawable is scaled
	 * from d to the density of the activity's resources; the stream is closed after decoding, and
	 * a close failure only prints its trace.
	 */
	public static Drawable loadRawDrawable(int resid,int d) {
		Drawable bmp = null;
		Resources resources = ClientEngine.getInstance().getActivity().getResources();
		InputStream stream = resources.openRawResource(resid);
		if(null!=stream){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity=d;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bmp = Drawable.createFromResourceStream(resources, null, stream, null, options);
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmp; 
	}
	
	/**
	 * Decodes at the same doubled density as getRawDrawable, with name as the drawable's source
	 * name; a missing file, a read failure or running out of memory while decoding gives null, the
	 * last without any trace.
	 */
	public static Drawable loadFileDrawable(File file,String name) {
		try {
			FileInputStream stream = new FileInputStream(file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity=DisplayMetrics.DENSITY_MEDIUM*2;	//2倍大
			options.inPurgeable = true;
			options.inInputShareable = true;
			BitmapDrawable bmp = (BitmapDrawable) Drawable.createFromResourceStream(ClientEngine.getInstance().getActivity().getResources(), null, stream, name, options);
			stream.close();
			return bmp;
		} catch(OutOfMemoryError e){
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null; 
	}

	/**
	 * Loads name from the active skin at the doubled default density.
	 */
	public static Drawable loadSkinDrawable(String name, Context context) {
		return loadSkinDrawable(name, context, DisplayMetrics.DENSITY_MEDIUM*2);
	}

	/**
	 * 从当前皮肤目录加载图片
	 */
	public static Drawable loadSkinDrawable(String name, Context context, int d) {
		BitmapDrawable bmp = null;
		FileInputStream stream = null;
		try {
			String skinKey = getSkinKey(context);
			if (skinKey == null) {
				return bmp;
			}
			// With key "skin_jy/" and name "bg.png" the file is files dir + "/skin_jy/bg.png"; a
			// missing file yields null rather than an exception.
			String skinPath = skinKey + name;
			File file = new File(getSkinRootPath(context) + skinPath);
			if (!file.exists()) {
				return bmp;
			}
			stream = new FileInputStream(file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity = d;
			options.inPurgeable = true;
			options.inInputShareable = true;
			try {
				// Running out of memory while decoding leaves the result null, and the finally
				// block still closes the stream.
				bmp = (BitmapDrawable) Drawable.createFromResourceStream(context.getResources(), null, stream, name, options);
			} catch (OutOfMemoryError e) {
			}
		} catch (FileNotFoundException e) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return bmp;
	}

	/**
	 * 去掉空格和"-"，再去掉开头的字符直到只剩数字
	 */
	public static String normalizePhoneNumber(String phone) {
		String number;
		try {
			// Spaces and hyphens go first, then characters are dropped from the front until the
			// rest is all digits, so "+86 138-0000" becomes "861380000"; digits before a later
			// non-digit are dropped too, "12a3" giving "3", and input with no digits ends as an
			// empty string, which counts as digits only.
			number = phone.replace(" ", "").replace("-", "");
			while (!TextUtils.isDigitsOnly(number)) {
				number = number.substring(1);
			}
		} catch (Exception e) {
			// A null phone throws above and is replaced by this fixed fallback string.
			number = "55500 01234";
		}
		return number;
	}

	/**
	 * 从当前皮肤目录下的JSON文件中读取key对应的值
	 */
	public static String getSkinValue(String fileName, String key, Context context) {
		String value = null;
		String skinKey = getSkinKey(context);
		if (skinKey != null) {
			InputStream is = null;
			try {
				// The file is read whole into a buffer sized by available() and is parsed only if
				// its text contains key; otherwise, or on any error, the result stays null.
				String skinPath = skinKey + fileName;
				File file = new File(getSkinRootPath(context) + skinPath);
				if (!file.exists()) {
					return value;
				}
				is = new FileInputStream(file);
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				String read = new String(buffer, 0, buffer.length);
				// The substring test skips parsing when key cannot be present; if key appears only
				// inside a value, getString throws and the error is logged.
				if (read.contains(key)) {
					value = new JSONObject(read).getString(key);
				}
			} catch (Exception e) {
				Log.e("Test", e.getMessage());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return value;
	}

	/**
	 * Keeps the drawables' bitmaps so that recycleBitmaps releases them together.
	 */
	public static void registerDrawables(Drawable[] drawables) {
		for (Drawable dr : drawables) {
			if (dr instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable) dr).getBitmap();
				// The key is the bitmap's identity hash as text, so registering the same bitmap
				// twice keeps one entry and it is recycled once; drawables that are not
				// BitmapDrawable are skipped.
				bitmapCache.put(String.valueOf(System.identityHashCode(bmp)), bmp);
			}
		}
	}

	/**
	 * Recycles every registered bitmap and empties the cache; views must no longer draw any of
	 * these bitmaps, since drawing a recycled bitmap fails.
	 */
	public static void recycleBitmaps() {
		Iterator<Map.Entry<String, Bitmap>> iterator = bitmapCache.entrySet().iterator();
		while(iterator.hasNext()) {
			Bitmap bmp = iterator.next().getValue();
			bmp.recycle();
		}
		bitmapCache.clear();
	}
	
	public static void switchSkin(Context context, String skin) {
		/** 添加主题路径 */
		Application application = ClientEngine.getInstance().getHostActivity().getApplication();
		if(application instanceof HpApplication) {
			((HpApplication)application).addSkinPath(skin);
		}
		// The previous key must be read before saveSkinKey below overwrites the same "skin_key"
		// entry that getSkinKey reads.
		String pre = getSkinKey(ClientEngine.getInstance().getActivity());
		Logger.logError("Ts", "pre="+pre);
		ClientEngine.getInstance().saveToPrefs("lastSkin", (Object) pre);
		// True only when the skin really changes and either side is "skin/skin_kt/": "skin_jy/" to
		// "skin/skin_kt/" gives true, "skin_jy/" to another non-kt skin gives false.
		skinChanged = !skin.equals(pre)
				&& ("skin/skin_kt/".equals(skin) ||
					"skin/skin_kt/".equals(pre));
		List<Bitmap> removeList = new ArrayList<Bitmap>();
		SharedPreferences sharedPre = context.getSharedPreferences("skin_pre", 0);
		SharedPreferences.Editor editor = sharedPre.edit();
		// The previous key is written back through context first; saveSkinKey then stores the new
		// skin in the same entry, so afterwards getSkinKey returns the new skin.
		editor.putString("skin_key", pre);
		editor.commit();
		saveSkinKey(ClientEngine.getInstance().getHostActivity(), skin);
		// The listener gets the top page's content view so the visible screen can be re-themed;
		// at start (WelcomeActivity) no page is shown yet.
		Page page = ClientEngine.getInstance().getTopPage();
		if(Page.skinListener!=null && page!=null){
			Page.skinListener.onSkinChanged(page.getContentView());
		}
		Iterator<Bitmap> iter = removeList.iterator();
		while(iter.hasNext()) {
			Bitmap bmp = iter.next();
			if(bmp == null || bmp.isRecycled()) {
				continue;
			}
			bmp.recycle();
		}
		// Once the listener has re-themed the screen, the theme drawable loader is asked to
		// schedule a garbage collection.
		ThemeDrawableLoader.getInstance().scheduleGc();
	}

	/**
	 * The download case shows the theme name, size and a remote image with download and cancel
	 * buttons; any other type shows title as a reminder with a purchase or start-using button.
	 */
	public static void showSkinDialog(Context context,String title,final ActionType skinType,final ActionHandler callback, final boolean oldMarked, ThemeInfo config) {
		DialogBuilder builder = new DialogBuilder(ClientEngine.getInstance().getActivity());
		if(skinType == ActionType.DOWNLOAD){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.download,null);
			DownloadImageView logoImage = (DownloadImageView) layout.findViewById(R.id.download_image);
			TextView mtextView = (TextView) layout.findViewById(R.id.download_title);
			TextView skinSize = (TextView) layout.findViewById(R.id.skin_size);
			String size = config.getSize();
			mtextView.setText("名称："+config.getThemeName());
			// The size string must parse as a number; it is divided by 1024 and rounded half up to
			// two places, so "1500" shows as 1.46 and "2048" as 2.0.
			double mid = Double.parseDouble(size)/(1024);
			BigDecimal b = new BigDecimal(mid);
		    double f2 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			skinSize.setText("大小："+f2 +"Mb");
			String url = config.getDownloadUrl();
			if(url!=null){
				logoImage.loadImage(url);
			}
			layout.setTag("isShowBtn");
			builder.setCustomView(layout);
			builder.setTitleResource(R.string.downloadskin);
			OnClickListener yesBtnListener = new SkinConfirmListener(callback, skinType);

			builder.setPositiveButton("下载",
					yesBtnListener);
			builder.setNegativeButton("取消",
					new SkinDismissListener());
			// Only one download dialog is kept: one still on screen is dismissed before the new
			// one takes its place in currentDialog.
			if(currentDialog != null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
			currentDialog = builder.create();
	        currentDialog.show();
		}else{
			builder.setContent(title);
			builder.setTitleResource(R.string.dlgReminder);
			OnClickListener yesBtnListener = new SkinPurchaseListener(config, oldMarked,callback, skinType);

			// With oldMarked the positive button reads as starting use and no cancel button is
			// added.
			builder.setPositiveButton(oldMarked ? R.string.pay_dlg_prompt_begin_use : R.string.btn_purchase,
					yesBtnListener);

			if (!oldMarked) {
				builder.setNegativeButton(R.string.btn_cancel,
						new SkinCancelListener());
			}

			Dialog dialog = builder.create();
			// A "notShowDialog" value of "1" skips the dialog and runs the callback at once, then
			// resets the value to "0", so the skip covers a single call.
			if("1".equals((String) ClientEngine.getInstance().getData("notShowDialog"))){
				callback.handle(skinType);
				ClientEngine.getInstance().putData("notShowDialog", (Object) "0");
			}else{
				dialog.show();
			}
		}
	}

	/************************************************
	 * 保存jy皮肤的成功标记
	 * @param context
	 * @param flag
	 ***********************************************/
	public static void saveSkinSuccess(Context context, boolean flag) {
		// The file name carries the version suffix, so the flag is kept separately for each app
		// version.
		SharedPreferences sharedPre = context.getSharedPreferences("skin_jy_successed" + getVersionSuffix(context), 0);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putBoolean("success", flag);
		editor.commit();
	}

	public static void releaseDrawable(Drawable drawable) {
		// Clearing the callback detaches the drawable from the view it was set on, so it stops
		// referring to that view.
		if(drawable!=null){
			drawable.setCallback(null);
		}
	}

	public static void repeatBackground(View panelBack) {
		Drawable d = panelBack.getBackground();
		if(d != null && d instanceof BitmapDrawable) {
			BitmapDrawable bmp = (BitmapDrawable)d;
			// mutate gives this drawable its own state, so the repeat tile mode does not change
			// other drawables loaded from the same image; backgrounds that are not BitmapDrawable
			// are left as they are.
			bmp.mutate();
			bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
	}

	/**
	 * Entries are written under descPath by their relative names; a file's parent directory must
	 * already exist from an earlier directory entry, since createNewFile does not create parents.
	 */
	private static void unzipTo(InputStream inputStream, String descPath) throws IOException {
		ZipInputStream zis = new ZipInputStream(inputStream);
		ZipEntry zipEntry = null;
		while((zipEntry=zis.getNextEntry())!=null) {
			String name = zipEntry.getName();
			if(zipEntry.isDirectory()) {
				// Directory entry names end with "/", which is cut off before the path is built.
				name = name.substring(0, name.length()-1);
				File fileF = new File(descPath + "" + File.separator + name);
				if (!isInsideDir(fileF, descPath)) {
					continue;
				}
				fileF.mkdirs();
			}
			else {
				File fileF = new File(descPath + "" + File.separator + name);
				if (!isInsideDir(fileF, descPath)) {
					continue;
				}
				fileF.createNewFile();
				FileOutputStream fos = new FileOutputStream(fileF);
				byte[] bytes = new byte[1024];
				int c = 0;
				// read returns -1 at the end of the current entry, not of the whole archive, so
				// each file gets only its own bytes, copied in 1024-byte chunks.
				while((c=zis.read(bytes))!=-1){ 
					fos.write(bytes, 0, c); 
					fos.flush();
				}
				fos.close();
			}
		}
		// Closing the zip stream also closes inputStream.
		zis.close();
	}

	// 解压条目必须落在目标目录内，防止条目名中的".."写到目录之外
	private static boolean isInsideDir(File file, String dirPath) throws IOException {
		// The separator is appended so that a sibling sharing the prefix, such as "/data/files2"
		// against "/data/files", does not count as inside; canonical paths resolve ".." and links
		// before the comparison.
		String dir = new File(dirPath).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dir);
	}

	public static void printIfDebug(Exception e) {
		// Traces are printed only while ClientEngine.initialized is set.
		if(ClientEngine.initialized) {
			e.printStackTrace();
		}
	}

	public static void logError(String msg) {
		Logger.logError("ErrorLogger", msg);
	}

	public static void log(String key, String logMsg) {
		logDebug(key, logMsg);
	}

	public static void logDebug(String key, String logMsg) {
		// The message repeats key before a run of dashes and goes to Logger at error level, with
		// key as its tag.
		String msg = key + "-------------------" + logMsg;
		Logger.logError(key, msg);
	}
	

	public static void releaseDrawables(Drawable[] drawables) {
		// Null elements are skipped inside releaseDrawable, but a null array throws here.
		for (Drawable dr : drawables) {
			releaseDrawable(dr);
		}
	}
	
	public static boolean isAppInBackground(Context context) {
		boolean isInBackground = false;
		try {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
			// Only the first process named like the package is checked, and only
			// IMPORTANCE_BACKGROUND counts as background; other importance levels, no matching
			// process or any exception give false.
			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
				if (processInfo.processName.equals(context.getPackageName())) {
					if (processInfo.importance ==
							ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
						logDebug("Background App:", processInfo.processName);
						isInBackground = true;
					}else {
						logDebug("Foreground App:", processInfo.processName);
					}
					break;
				}
			}
		}catch (Exception e) {
		}
		return isInBackground;
	}

	public static boolean extractStream(Context context, InputStream inputStream) {
		try {
			// Any failure is swallowed and reported as false; entries written before the failure
			// stay on disk.
			unzipTo(inputStream, getSkinRootPath(context));
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean extractAssetZip(Context context, String jpgfileName, String file) throws IOException {
		// "zip" becomes "mp3" in the asset name, so "skin_kt.zip" opens the asset "skin_kt.mp3",
		// which is unpacked under the files root plus file; errors propagate as IOException, so a
		// normal return is always true.
		String mpathName = jpgfileName.replace("zip", "mp3");
		InputStream is = context.getAssets().open(mpathName);
		unzipTo(is, getSkinRootPath(context)+file);
		if(is!=null){
			is.close();
		}
		return true;
	}

	/**
	 * 解压kt皮肤，失败时返回false
	 */
	public static boolean unzipKtSkin(Context context) {
		try {
			// Unpacks the bundled kt skin under files dir + "/skin".
			return extractAssetZip(context, "skin_kt.zip", "skin");
		} catch (IOException e) {
			return false;
		}
	}

	public static AppEntry loadSkinColor(String name, Context context) {
		InputStream is = null;
		AppEntry entry = null;
		String skinColorKey = getSkinKey(context);
		if (skinColorKey != null) {
			String[] str = name.split("_");
			// For name "menu_bg" the color file is "menu/menu_color.txt" inside the active skin,
			// and the value under the full name "menu_bg" becomes the entry's summary; a name
			// without "_" serves as both folder and file prefix.
			String skinColorUrl = str[0] + "/" + str[0] + "_color.txt";
			try {
				String skinColorPath = skinColorKey + skinColorUrl;
				String skinRoot = getSkinRootPath(context);
				File file = new File(skinRoot + skinColorPath);
				// A missing file gives null, and so do unreadable JSON or an absent key, which are
				// logged by the catch below.
				if (!file.exists()) {
					return entry;
				}
				FileInputStream fs = new FileInputStream(file);
				is = fs;
				int available = is.available();
				byte[] buffer = new byte[available];
				is.read(buffer);
				String read = new String(buffer, 0, buffer.length);
				JSONObject jsObj = new JSONObject(read);
				AppEntry e = new AppEntry();
				e.setSummary(jsObj.getString(name));
				return e;
			} catch (Exception e) {
				Logger.logError("Test", e.getMessage());
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException ie) {
				}
			}
		}
		return entry;
	}

	public static String getSkinRootPath(Context context) {
		// The trailing slash lets skin keys such as "skin_jy/" be appended directly.
		return context.getFilesDir() + "/";
	}
	
	public static void saveSkinKey(Context context, String key) {
		SharedPreferences sharedPre = context.getSharedPreferences("skin_pre", 0);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString("skin_key", key);
		editor.commit();
	}

	public static char[] toChars(String str) {
		return stringToChars(str);
	}

	public static char[] encode(String str) {
		return stringToChars(str);
	}

	public static char[] stringToChars(String str) {
		// Null gives null; otherwise the result is a new char array holding the string's
		// characters.
		if(str == null) {
			return null;
		}
		return str.toCharArray();
	}
	
	/**
	 * 获取皮肤key
	 * @param context
	 * @return
	 */
	public static String getSkinKey(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences("skin_pre", 0);
		// Gives "skin_jy/" until a skin key has been saved.
		String prekey = sharedPre.getString("skin_key", "skin_jy/");
		return prekey;
	}

	public static void saveSwiperOutTheme(Context context, String str ) {
		SharedPreferences sharedPre = context.getSharedPreferences("saveSwiperOutTheme", 0);
		SharedPreferences.Editor editor = sharedPre.edit();
		// The same name serves as both the preference file and its key.
		editor.putString("saveSwiperOutTheme", str);
		editor.commit();
	}
	
	/******************************
	 * 读取jy皮肤的成功标记
	 * @param context
	 * @return
	 *******************************/
	public static boolean isJySkinSuccess(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences("skin_jy_successed" + getVersionSuffix(context), 0);
		// Reads the flag saveSkinSuccess writes for this app version; false until it is written.
		return sharedPre.getBoolean("success", false);
	}
	
	/******************************
	 * 读取kt皮肤的成功标记
	 * @param context
	 * @return
	 *******************************/
	public static boolean isKtSkinSuccess(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences("skin_kt_successed" + getVersionSuffix(context), 0);
		return sharedPre.getBoolean("success", false);
	}

	/******************************
	 * 获取根目录路径
	 * @param context
	 * @return
	 *******************************/
	public static String getStorageDir(Context context) {
		// Uses the external storage root when it is mounted, otherwise the app's internal files
		// directory.
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return context.getFilesDir().toString();
		}
	}

	private static String getVersionSuffix(Context context){
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			// Dots become underscores, so "2.3.1" gives "2_3_1"; a version name without a dot, a
			// null name or a failed lookup gives an empty suffix.
			version = info.versionName;
			// 版本号中的"."替换为"_"
			if (version != null && version.contains(".")) {
				version = version.replace(".", "_");
			} else {
				version = "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
