/*
 * A left-menu tile for one skin theme, either built in as an asset or downloadable as a zip,
 * described by the view's tag. A tap checks whether the theme is current by comparing it with the
 * stored skin key. If it is not current and the tile is not busy, the tap shows a skin dialog
 * offering to change or download the theme; a long press offers to keep or delete it. The dialog
 * calls back into handle. There, a change opens the theme stream and unzipTheme shows a
 * full-screen overlay and unzips on a worker thread, while DOWNLOAD and DELETE each start their
 * own task thread. The static downloading flag blocks these actions on every tile; release removes
 * the overlay afterwards.
 */
package com.unionpay.kalefu.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.model.ActionHandler;
import com.unionpay.superatmplus.model.ActionType;
import com.unionpay.superatmplus.model.ThemeInfo;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class MenuLeftThemeButton extends RelativeLayout implements
		OnClickListener, OnLongClickListener, ActionHandler {
	/**
	 * Message codes for the handler; of these, only stateChange is sent in this class.
	 */
	private final int stateDownload = 23;
	private final int stateDelete = 24;
	private final int stateChange = 25;
	private final int stateNone = 26;
	private final int stateProcessing = 27;
	private final int stateError = 28;

	Context context;
	/**
	 * Set when a download is requested; while it is true, neither tap nor long press shows a
	 * dialog. clearBusy resets it.
	 */
	boolean busy = false;
	ImageView previewImage;
	ProgressBar progressBar;
	private ProgressDialog progressDialog = null;
	ImageView icon;
	private LayoutInflater inflater = null;
	private WindowManager windowManager = null;
	private View overlayView = null;
	private Drawable background = null;
	/**
	 * Static, so it is shared by every tile.
	 */
	public static boolean downloading = false;
	// guards against repeated clicks
	boolean clicked = false;
	/**
	 * Set to "1" on each accepted tap.
	 */
	String themeKey = "0";
	ThemeInfo themeInfo;
	ThemeCallback callback;

	public MenuLeftThemeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// With this as root, the item layout is attached to this view and the root is returned;
		// unzipTheme later reuses the field for the progress overlay.
		overlayView = inflater.inflate(R.layout.left_menu_theme_item_img, this);
		previewImage = (ImageView) overlayView
				.findViewById(R.id.left_menu_item_img);
		progressBar = (ProgressBar) overlayView
				.findViewById(R.id.left_menu_item_progressBar);
		progressBar.setVisibility(View.GONE);
		icon = (ImageView) overlayView.findViewById(R.id.left_menu_item_logo);

		this.setOnClickListener(this);
		this.setOnLongClickListener(this);

		// Created on the thread that builds the view.
		handler = new ThemeDownloadHandler(this);

		// The layout's tag names the theme: its zip and its size in KB, "skin_jy.zip|" for the
		// one built in (an asset), "skin_kitty.zip|20" for one the app server offers to download.
		String[] theme = String.valueOf(getTag()).split("\\|", -1);
		// The split uses limit -1 so the empty trailing field survives and theme[1] is "" for a
		// built-in tag; a tag with no "|" would throw. The name drops ".zip", so "skin_kitty.zip"
		// gives "skin_kitty".
		String name = theme[0].replace(".zip", "");
		// An empty size field makes a built-in info with the zip name, no URL and size "0";
		// otherwise the URL is serverUrl + "download/" + zip name with the given size.
		themeInfo = theme[1].length() == 0 ? new ThemeInfo(name, name, theme[0], null, "0", true)
				: new ThemeInfo(name, name, null, WelcomeActivity.serverUrl + "download/" + theme[0], theme[1], false);
	}

	Handler handler;

	/**
	 * Deletes the extracted folder under the skin root only if it exists.
	 */
	static void deleteExtractedTheme(MenuLeftThemeButton button, String name) {
		String path = ErrorLogger.getSkinRootPath(button.context) + name;
		if (new File(path).exists()) {
			button.deleteRecursive(path);
		}
	}

	/**
	 * Always returns false.
	 */
	static boolean clearBusy(MenuLeftThemeButton button) {
		button.busy = false;
		return false;
	}

	/**
	 * Always returns false.
	 */
	static boolean resetClicked(MenuLeftThemeButton button) {
		button.clicked = false;
		return false;
	}

	/**
	 * Runs SkinDeleteTask on a new thread named after this class; the DELETE action reaches it.
	 */
	final void startInstall() {
		SkinDeleteTask skinDeleteTask = new SkinDeleteTask(this);
		new Thread(skinDeleteTask, this.getClass().getName()).start();
	}

	/**
	 * The asset name has each "zip" replaced by "mp3", so "skin_jy.zip" opens "skin_jy.mp3".
	 * Returns null when there is no asset name or opening fails.
	 */
	private InputStream openThemeStream() {
		try {
			String themeUrl = themeInfo.getAssetName();
			if (themeUrl != null) {
				String themeAssetName = themeUrl.replace("zip", "mp3");
				return context.getAssets().open(themeAssetName);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Built-in themes always count as ready; others need their zip under colorFul/.
	 */
	private boolean isThemeReady(String themeUrl) {
		if (themeInfo.isBuiltIn()) {
			return true;
		} else {
			File themeFile = themeFile(themeUrl);
			return themeFile.exists();
		}
	}

	/**
	 * Returns the last path segment, so ".../download/skin_kitty.zip" gives "skin_kitty.zip"; null
	 * input gives null.
	 */
	static String lastSegment(String url) {
		if (url != null) {
			String[] urlSegments = url.split("/");
			int count = urlSegments.length;
			if (urlSegments != null && count > 0)
				return urlSegments[count - 1];
		}
		return null;
	}

	/**
	 * A null URL yields a file named "null" under colorFul/.
	 */
	final File themeFile(String themeUrl) {
		String rootFileName = ErrorLogger.getSkinRootPath(context) + "colorFul/";
		String childFileName = lastSegment(themeUrl);
		return new File(rootFileName + childFileName);
	}

	private void unzipTheme(InputStream stream, String themeName) {
		// Full-screen, translucent, neither focusable nor touchable, so touches pass through the
		// overlay.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		overlayView = inflater.inflate(R.layout.progress, null);
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(500);
		overlayView.startAnimation(animation);
		// The overlay is added before the worker starts. release depends on this, because
		// windowManager is set only here.
		windowManager.addView(overlayView, params);

		Runnable skinUnzipTask = new SkinStreamTask(this, stream, themeName);
		new Thread(skinUnzipTask, this.getClass().getName()).start();
	}

	/**
	 * Appends a separator and returns false if the path is missing, is not a directory, or cannot
	 * be listed. It deletes files (a file counts as done once delete is called), recurses into
	 * subdirectories, stops at the first failed subdirectory, and deletes the directory itself
	 * only if nothing failed.
	 */
	boolean deleteRecursive(String path) {
		boolean ret = false;
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}
		File dirFile = new File(path);

		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		File[] files = dirFile.listFiles();
		if (files == null) {
			return false;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				String path1 = files[i].getAbsolutePath();
				File file = new File(path1);

				if (file.isFile() && file.exists()) {
					file.delete();
					flag = true;
				} else {
					flag = false;
				}
				if (!flag) {
					break;
				}
			} else {
				flag = deleteRecursive(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (flag) {
			ret = dirFile.delete();
		}

		return ret;
	}

	/**
	 * Dismisses the progress dialog if it is showing, removes the overlay, and recycles bitmaps.
	 */
	public final void release() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		windowManager.removeView(overlayView);
		ErrorLogger.recycleBitmaps();
		System.gc();

	}

	final void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void handle(ActionType actionType) {
		String url;
		// Any action other than DOWNLOAD and DELETE takes the default branch and installs the
		// theme.
		switch (actionType) {
		default:
			if (downloading) {
				showToast("正在下载主题，请稍后操作");
			} else {
				themeKey = themeKey;
				String skinKey2 = ErrorLogger.getSkinKey(context);
				themeInfo.getThemeKey();
				// When the current skin key contains "skin_kt", "isFirst" is set to "-1" in the
				// "kt_first_switch" preferences before switching.
				if (skinKey2 != null && skinKey2.contains("skin_kt")) {
					SharedPreferences skinSetting = ClientEngine.getInstance()
							.getHostActivity()
							.getSharedPreferences("kt_first_switch", Context.MODE_PRIVATE);
					Editor editor = skinSetting.edit();
					editor.putString("isFirst", "-1");
					editor.commit();
				}
				// Raised before the unzip starts.
				ErrorLogger.isDownloading = true;

				if (themeInfo.isBuiltIn()) {
					InputStream stream = openThemeStream();
					String url2 = themeInfo.getThemeName();
					unzipTheme(stream, url2);
				} else {
					String fileName = lastSegment(themeInfo.getDownloadUrl());
					String localPath = ErrorLogger.getSkinRootPath(context)
							+ "colorFul/" + fileName;
					File localFile = new File(localPath);
					// If the downloaded zip is missing, nothing is installed.
					if (localFile.exists()) {
						InputStream stream;
						try {
							stream = new FileInputStream(localFile);
							String themeName = localFile.getName();
							if (themeName != null) {
								themeName = themeName.replace(".zip", "");
								unzipTheme(stream, themeName);
							}
						} catch (FileNotFoundException e1) {
							// A file that vanishes between the exists check and opening sends
							// stateChange to the handler.
							handler.sendEmptyMessage(stateChange);
							e1.printStackTrace();
						}
					}
				}
			}
			break;
		case DOWNLOAD:
			if (downloading) {
				showToast("正在下载主题，请稍后操作");
			} else {
				url = themeInfo.getDownloadUrl();
				// Busy is set even when there is no URL and nothing starts.
				busy = true;
				if (url != null) {
					// Only the file name is passed to the download task.
					url = lastSegment(url);
					SkinDownloadTask skinDownloadTask = new SkinDownloadTask(
							this, url);
					new Thread(skinDownloadTask, this.getClass().getName())
							.start();
				}
			}
			break;
		case DELETE:
			if (downloading) {
				showToast("正在下载主题，请稍后操作");
			} else {
				startInstall();
			}
			break;
		}

	}

	@Override
	public void onClick(View view) {
		if (!clicked) {
			themeKey = "1";
			clicked = true;
			// MenuRefreshTask runs 500 ms later on the UI thread.
			new Handler().postDelayed(new MenuRefreshTask(this), 500);
			String keyString = ErrorLogger.getSkinKey(context);
			String themeUrl = themeInfo.getThemeKey();
			if (keyString != null && themeUrl != null)
				keyString = keyString.substring(0, keyString.length() - 1);
			if (keyString != null && themeUrl != null
					&& themeUrl.contains(keyString)) {
				themeInfo.setCurrent(true);
			} else {
				themeInfo.setCurrent(false);
			}

			if (themeInfo != null && !themeInfo.isCurrent() && !busy) {
				String dialogTitle = context.getString(R.string.theme_available);

				ActionType actionType = themeInfo.isBuiltIn() ? ActionType.CHANGE_THEME
						: ActionType.DOWNLOAD;
				// A downloadable theme whose zip exists is offered as a change; otherwise it is
				// offered as a download with the "unavailable" title.
				if (!themeInfo.isBuiltIn()) {
					boolean ready = isThemeReady(themeInfo.getDownloadUrl());
					themeInfo.setDownloaded(ready);
					if (!themeInfo.isDownloaded()) {
						dialogTitle = context.getString(R.string.theme_unavailable);
					}
					actionType = ready ? ActionType.CHANGE_THEME
							: ActionType.DOWNLOAD;
				}
				ErrorLogger
						.showSkinDialog(context, dialogTitle, actionType, this,
								false, themeInfo);
				this.setEnabled(true);
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// The current-theme check repeats the one in onClick.
		String keyString = ErrorLogger.getSkinKey(context);
		String themeUrl = themeInfo.getThemeKey();
		if (keyString != null && themeUrl != null)
			keyString = keyString.substring(0, keyString.length() - 1);
		if (keyString != null && themeUrl != null
				&& themeUrl.contains(keyString)) {
			themeInfo.setCurrent(true);
		} else {
			themeInfo.setCurrent(false);
		}
		// Every branch returns true, so a long press is always consumed.
		if (!busy) {
			if (themeInfo != null && !themeInfo.isCurrent()) {
				boolean ready = isThemeReady(themeInfo.getDownloadUrl());
				// Built-in themes get a keep dialog with NO_PROCESSING, downloaded ones a delete
				// dialog; the press is taken, so that no tap follows it when the finger lifts.
				if (themeInfo.isBuiltIn() || ready) {
					String dialogTitle = themeInfo.isBuiltIn() ? context
							.getString(R.string.theme_keep) : context
							.getString(R.string.theme_delete);
					ActionType actionType = themeInfo.isBuiltIn() ? ActionType.NO_PROCESSING
							: ActionType.DELETE;
					ErrorLogger.showSkinDialog(context, dialogTitle,
							actionType, this, themeInfo.isBuiltIn(), themeInfo);

					return true;
				} else {
					return true;
				}

			} else {
				return true;
			}

		} else {
			return true;
		}

	}
}
