/*
 * Process-wide engine, reached through getInstance, that holds the page stack, an in-memory data
 * cache, resource id tables, server URL aliases, and the current activity and context. init must
 * run first: it sets the static server settings, stores the context and starts DataInitThread to
 * prepare storage directories. Intent launches and UI postings go through the activity given to
 * setActivity, and most of them do nothing while it is null; sendPacket, showMessage and
 * openActivity do not check. Values saved to SharedPreferences are stored as text behind a
 * one-letter type tag, and loading decodes them and also copies them into the data cache. Script
 * resources are read through ResourceCache and run by DataCodec.
 */
package com.midario.client.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.data.DataRecord;
import com.midario.client.frame.data.DataStore;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.data.ResourceCache;
import com.midario.client.frame.ui.ComponentBinder;
import com.midario.client.frame.ui.Page;


import java.util.Hashtable;
import java.util.Stack;

/**
 * 手机客户端框架的核心类，负责页面栈、资源、缓存数据及各种全局性参数的管理。
 */
public final class ClientEngine {
	
	/**
	 * 是否初始化
	 */
	public static boolean initialized = false;

	/**
	 * 应用程序的版本信息
	 */
	public static String versionName = "1.0.0";
	public static String clientVersion = "3.6";
	/**
	 * 版本号，由init设置
	 */
	public static String appServerUrl = "3.5";
	/**
	 * 应用服务器地址
	 */
	public static String serverUrl = "http://203.0.113.10:80/service/";
	/**
	 * 支付服务器地址
	 */
	public static String payServerUrl = "http://203.0.113.10:80/service/";
	/**
	 * 应用程序标识
	 */
	public static String appCode = "KJCZ";
	/**
	 * 共享配置的名称，由应用程序标识加上SHARE_ID组成。
	 */
	public static String sharedPrefsName = appCode+"SHARE_ID";
	
	/**
	 * Created lazily by getInstance and cleared by reset; scan reads it directly and does nothing
	 * until an engine exists.
	 */
	private static ClientEngine instance;
	/**
	 * 当前页面对象
	 */
	private static Page currentPage;
	/**
	 * 标识符计数器
	 */
	private static int idCounter = 1000;
	/**
	 * 获得标识符计数器的值
	 * @return 标识符
	 */
	public static int getIdCounter(){
		return idCounter;
	}
	/**
	 * 设置当前页面
	 * @param _page
	 */
	public static void setCurrentPage(Page _page){
		// currentPage is a static slot kept apart from pageStack, so setting it does not push
		// anything.
		currentPage = _page;
	}
	/**
	 * 将标识符累加一
	 */
	public static void incrementIdCounter(){
		// Reading and incrementing are separate calls, so a caller takes the value with
		// getIdCounter and then advances it; the first value handed out is 1000.
		idCounter += 1;
	}
	/**
	 * 获得当前页面
	 * @return 当前页面
	 */
	public static Page getCurrentPage(){
		return currentPage;
	}
	/**
	 * 获得客户端引擎单例
	 * @return 客户端引擎
	 */
	public static ClientEngine getInstance()
	{
		// Built on first use; after reset the next call creates a fresh engine with its own empty
		// page stack.
		if (instance == null) {
			instance = new ClientEngine();
		}
		return instance;
	}

	/**
	 * 空方法，不执行任何操作
	 */
	public static void initStatic()
	{
	}
	/**
	 * 空方法，不执行任何操作
	 */
	public static void releaseStatic()
	{
	}

	/**
	 * 缓存字符、数值对象等变量。
	 */
	private final Hashtable<String, Object> dataCache = new Hashtable<String, Object>();

	/**
	 * 维护页面的Stack。Stack的顶部表示位于最上层的页面。
	 */
	private Stack<Page> pageStack = new Stack<Page>();

	/**
	 * 维护服务端URL及其别名的数据表。
	 */
	private Hashtable<String, String> serverUrls = null;

	/**
	 * 维护资源ID及其名称的数据表。
	 */
	private final Hashtable<Integer, String> resourceNames = new Hashtable<Integer, String>();

	/**
	 * 资源名称与ID的对应表。
	 */
	public final Hashtable<String, Integer> resourceIds = new Hashtable<String, Integer>();
	
	/**
	 * Set by init; resource lookups, preferences and DataInitThread all read it, so init must run
	 * before them.
	 */
	Context context = null;
	/**
	 * The current activity; intent launches and UI postings check it for null before using it.
	 */
	BaseActivity activity = null;

	/**
	 * 初始化服务端URL到别名的数据表。
	 */
	private void initServerUrls()
	{
		// Captures serverUrl and payServerUrl as they are at this moment; init rebuilds the table
		// after assigning them.
		serverUrls = new Hashtable<String, String>();
		serverUrls.put("appserver", serverUrl);
		serverUrls.put("apppayserver", payServerUrl);
	}

	/**
	 * 获得指定资源的ID。
	 * @param name 控件名称或资源名称
	 * @param category 资源类型
	 * @return 资源ID，失败时为-1
	 */
	@SuppressLint("DefaultLocale")
	public final int getResourceId(String name, String category)
	{
		// A null category or no activity gives -1 before any lookup is tried.
		if (category == null || activity == null) {
			return -1;
		}
		int ret = -1;
		try {
			// Views made at run time register their ids here by name.
			if ("id".equals(category) && resourceIds.containsKey(name)) {
				return resourceIds.get(name);
			}
			String packageName;
			// 选择系统资源或应用资源
			Resources resources;
			// A name such as android.R.drawable.star is looked up in system resources under the
			// android package, using only the part after the last dot, star.
			if (name.startsWith("android.R."))
			{
				resources = Resources.getSystem();
				name = name.substring(name.lastIndexOf(".") + 1);
				packageName = "android";
			}
			else
			{
				resources = context.getResources();
				packageName = context.getPackageName();
			}
			ret = resources.getIdentifier(name, category, packageName);
			// getIdentifier returns 0 on a miss, so MainTitle is retried as maintitle; if that
			// also misses, the method returns 0, not -1.
			if (ret <= 0) {
				ret = resources.getIdentifier(name.toLowerCase(), category, packageName);
			}
			// The id-to-name pair is recorded even when the id is 0.
			resourceNames.put(ret, name);
		} catch (Exception e) {
			// A null name ends up here, because Hashtable or startsWith throws on it, so it yields
			// -1.
			Logger.logError("ClientEngine.getResourcesID", e.toString() + "id"
					+ name);
			ret = -1;
		}
		return ret;
	}

	/**
	 * 获得当前页面中与View对应的控件封装对象。
	 * @param view 控件View对象
	 * @return 控件封装对象
	 */
	public final ComponentBinder findComponent(View view)
	{
		ComponentBinder ret = null;
		if (activity != null)
		{
			// An empty stack makes getTopPage return null, which leaves the result null.
			Page top = getTopPage();
			if (null != top)
				ret = top.findComponent(view.getId());
		}
		return ret;
	}

	/**
	 * 获得资源的文本内容。
	 * @param id 资源ID
	 * @return 文本内容
	 */
	public final String getResourceString(int id){
		String result;
		try {
			result = context.getString(id);
		} catch (Exception e) {
			// 出现异常时直接返回ID
			result = String.valueOf(id);
		}
		return result;
	}

	/**
	 * 初始化客户端引擎。
	 * @param context 上下文
	 * @param appUrl 版本
	 * @param appServerHost 应用服务器地址
	 * @param appPayServerHost 支付用服务器
	 * @param appCode 应用代码
	 */
	public final void init(Context context, String appUrl, String appServerHost, String appPayServerHost,String appCode)
	{
		ClientEngine.appServerUrl = appUrl;
		ClientEngine.serverUrl = appServerHost;
		ClientEngine.payServerUrl = appPayServerHost;
		initialized = true;
		ClientEngine.appCode = appCode;
		// Logging is switched off on every init.
		Logger.enabled = false;
		initServerUrls();
		this.context = context;
		
		PackageManager manager1 = context.getPackageManager();
		try
		{
			PackageInfo info1 = manager1.getPackageInfo(context.getPackageName(), 0);
			// If the package lookup fails, versionName keeps its previous value, 1.0.0 by default.
			versionName = info1.versionName;
		} catch (Exception e1)
		{
		}
		
		// The context is stored before this thread starts because the thread resolves its paths
		// from engine.context.
		new DataInitThread(this).start();
	}

	/**
	 * 设置当前活跃的页面。
	 * @param _activity 页面对象
	 */
	public final void setActivity(BaseActivity _activity){
		activity = null;
		activity = _activity;
	}
	
	/**
	 * 在主线程中执行回调函数。
	 * @param callback 回调函数
	 */
	public final void runOnActivity(d.a.a.c.c_2 callback) {
		// The task reads engine.activity again when it runs; with no activity at post time it is
		// dropped.
		runOnUiThread(new ActivityCallbackTask(this, callback));
	}

	/**
	 * 在工作线程中执行回调函数。
	 * @param callback 回调函数
	 * @param args 参数
	 */
	public final void runInBackground(d.a.a.c.c_2 callback, Object[] args) {
		// Each call starts a new thread, and no result or thrown error comes back to the caller.
		new CallbackThread(this, callback, args).start();
	}

	/**
	 * 将数据包交给当前活跃页面处理。
	 * @param table 数据包
	 */
	public final void sendPacket(d.a.a.c.g table) {
		// Unlike most methods here, this one does not check the activity for null.
		activity.handleData(table);
	}
	/**
	 * 向UI发送任务。
	 * @param runnable 任务
	 */
	public final void runOnUiThread(Runnable runnable)
	{
		// With no activity, the runnable is discarded without notice.
		if (activity != null)
		{
			activity.runOnUiThread(runnable);
		}
	}
	/**
	 * 弹出页面栈中的页面，直到指定页面为止。
	 * @param endPage 页面名
	 */
	public final void popUntil(String endPage) {
		// peek throws when the stack is empty, and if endPage is never found the loop stops at
		// the bottom page, which is kept. Each removed page is hidden before it is dropped.
		Page curPage = pageStack.peek();
		while (pageStack.size() > 1 && !endPage.equalsIgnoreCase(curPage.getName()))
		{
			curPage.rootView.setVisibility(View.GONE);
			pageStack.remove(curPage);
			curPage = pageStack.peek();
		}
	}
	/**
	 * 缓存对象数据。
	 * @param key  名称
	 * @param data 数据对象
	 */
	public final void putData(String key, Object data)
	{
		// Hashtable rejects null values, so putData(key, null) only removes the entry and acts as
		// a delete; a null key throws.
		if (dataCache.containsKey(key)) {
			dataCache.remove(key);
		}
		if (data != null) {
			dataCache.put(key, data);
		}
	}
	/**
	 * 获得缓存中的数据对象。
	 * @param key 名称
	 */
	public final Object getData(String key) {
		return dataCache.get(key);
	}

	/**
	 * 向内存中加载资源
	 * @param resourceName 资源名称
	 * @return 资源对象
	 */
	public final Object loadResource(String resourceName) {
		// The script bytes come from ResourceCache and are run by DataCodec; a type of 0 is loaded
		// as type 1, and a missing resource (null bytes) gives null.
		DataRecord record = DataStore.parseResource(resourceName);
		if (record.type == 0)
			record.type = 1;
		ResourceCache resourceCache = ResourceCache.getInstance();
		byte[] bytes = resourceCache.load(context, record.path,
				record.type);
		Object ret = null;
		if (null != bytes) {
			DataCodec codec = DataCodec.getInstance();
			ret = codec.runScript(bytes, initialized, resourceName);
		}
		return ret;
	}
	/**
	 * 获得当前活跃的页面。
	 * @return 页面
	 */
	public final BaseActivity getActivity() {
		return this.activity;
	}

	/**
	 * 预加载指定资源。
	 * @param resourceName 资源名称
	 */
	public final void preloadResource(String resourceName) {
		DataRecord record = DataStore.parseResource(resourceName);
		if (record.type == 0)
			record.type = 1;
		ResourceCache resourceCache = ResourceCache.getInstance();
		byte[] bytes = resourceCache.load(context, record.path,
				record.type);
		DataCodec codec = DataCodec.getInstance();
		// Unlike loadResource, the bytes are passed on even when the load returned null, and no
		// result is kept.
		codec.execute(bytes, initialized, resourceName);
	}

	/**
	 * 弹出页面栈中最上层的页面。
	 */
	public final void popPage() {
		// The bottom page is never popped, so once the stack has a page it always keeps at least
		// one.
		if (pageStack.size() > 1) {
			pageStack.pop();
		}
	}

	/**
	 * 跳转到指定的URL，会尝试启动默认的浏览器软件。
	 * @param url URL
	 */
	public final void openUrl(String url) {
		if (activity != null)
		{
			Uri uri = Uri.parse(url);
			// 启动浏览器
			Intent it = new Intent(Intent.ACTION_VIEW,uri);
			activity.startActivity(it);
		}
	}

	/**
	 * 弹出页面，直到页面栈中只剩最底层的页面。
	 */
	public final void clearPages() {
		// Leaves only the bottom page; an empty or one-page stack is left as it is.
		while (pageStack.size() > 1) {
			pageStack.pop();
		}
	}

	/**
	 * 拨打电话。
	 * @param phoneNumber 电话号码
	 */
	public final void dialPhone(String phoneNumber)
	{
		if (activity != null)
		{
			Intent call = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNumber));
			activity.startActivity(call);
		}
	}

	/**
	 * 获得别名为aliasName的服务端URL。
	 * @param aliasName 别名
	 * @return 服务端URL
	 */
	public final String getServerUrl(String aliasName) {
		if (serverUrls == null) {
			// When init has not run, the table is built from the default server URLs.
			initServerUrls();
		}
		// The script's other aliases (mallserver, hotelserver, ...) are services of the app server.
		return serverUrls.containsKey(aliasName) ? serverUrls.get(aliasName) : serverUrl;
	}

	/**
	 * 清空内存中缓存的数据。
	 */
	public final void clearData()
	{
		// 清空内存数据
		dataCache.clear();
	}

	/**
	 * 退出应用程序。
	 */
	public final void exitApp() {
		if (activity != null)
		{
			// The activity is finished before the process is killed; with no activity set, nothing
			// happens.
			activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * 当前页面返回：页面数、"mainmenu"或页面ID（见BaseActivity.goBack）。
	 * @param message 返回目标
	 */
	public final void showMessage(String message) {
		activity.goBack(message);
	}
	/**
	 * 在当前线程中将文本交给当前页面处理。
	 * @param content 文本
	 */
	public final void openActivity(String content) {
		// Runs on the caller's thread; runOnUiWithString posts the same call to the UI thread
		// instead.
		activity.showMessage(context, content);
	}
	/**
	 * 在主线程中将文本交给当前页面处理。
	 * @param content1 文本
	 */
	public final void runOnUiWithString(String content1) {
		runOnUiThread(new ActivityTask(this, content1));
	}
	/**
	 * 发送短信。
	 * @param mobile 手机号码
	 * @param content 短信内容
	 */
	@SuppressLint("DefaultLocale")
	public final void sendSms(String mobile, String content)
	{
		if (activity != null)
		{
			// "yys"表示发送到SIM卡运营商的服务号码
			if (mobile.toLowerCase().compareTo("yys") == 0)
			{
				// yys is matched case-insensitively, so YYS also counts. The SIM operator code
				// selects one of three fixed service numbers; an unlisted code or a null operator
				// leaves the number empty, and the SMS screen still opens.
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String simOper = telManager.getSimOperator();// SIM卡运营商
				if (simOper != null)
				{
					if (simOper.equals("46000") || simOper.equals("46002") || simOper.equals("46007"))
					{
						mobile = "10086";
					} else if (simOper.equals("46001"))
					{
						mobile = "10010";
					} else if (simOper.equals("46003"))
					{
						mobile = "10001";
					}
					else
					{
						mobile = "";
					}
				}
				else
				{
					mobile = "";
				}
			}
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
			intent.putExtra("sms_body", content);
			// The activity is notified before the launch, and the result returns to it under
			// request code 2222.
			activity.beforeStartForResult();
			activity.startActivityForResult(intent, 2222);
		}
	}

	/**
	 * 获得页面栈中最上层的页面。
	 */
	public final Page getTopPage() {
		Page ret = null;
		try {
			// lastElement throws on an empty stack; the trace is printed and null is returned.
			ret = pageStack.lastElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 记录任意类型的数据到SharedPreferences。
	 * @param key 数据名称
	 * @param data 数据内容
	 */
	public final synchronized void saveToPrefs(String key, Object data) {
		// Does nothing unless both an activity and a context are set.
		if (activity != null && context != null)
		{
			// sharedPrefsName was fixed from the default appCode when the class loaded; the
			// appCode passed to init does not change it.
			SharedPreferences dataRms = context.getSharedPreferences(sharedPrefsName,Context.MODE_PRIVATE);
			SharedPreferences.Editor dataRmsEditor = dataRms.edit();
			if (null != key)
			{
				// The old value is removed and committed first, so null data or data of an
				// unsupported type leaves the key deleted.
				dataRmsEditor.remove(key);
				dataRmsEditor.commit();
			}
			if (data != null)
			{
				String content = null;
				// Values are stored behind a type letter: "abc" becomes sabc, Integer 5 becomes
				// i5, Double 2.5 becomes n2.5, true becomes btrue, and a table becomes t plus its
				// script text.
				if (data instanceof String)
				{
					content = 's' + (String) data;
				}
				else if (data instanceof d.a.a.c.g)
				{
					content = 't' + ResponseParser.toLuaString((d.a.a.c.g) data);
				}
				else if (data instanceof Double)
				{
					Double numV = (Double) data;
					content = 'n' + Double.toString(numV.doubleValue());
				}
				else if (data instanceof Integer)
				{
					Integer intV = (Integer) data;
					content = 'i' + Integer.toString(intV.intValue());
				}
				else if (data instanceof Boolean)
				{
					Boolean v = (Boolean) data;
					if (v.booleanValue())
					{
						content = 'b' + Boolean.TRUE.toString();
					}
					else
					{
						content = 'b' + Boolean.FALSE.toString();
					}
				}
				if (content != null)
				{
					dataRmsEditor.putString(key, content);
					dataRmsEditor.commit();
				}
			}
		}
	}
	/**
	 * 打开应用的扫码页面ScanActivity。
	 */
	public static void scan() {
		if (instance != null && instance.activity != null) {
			Intent intent = new Intent();
			// The class name is the app package plus .ScanActivity, so that activity must be
			// declared under that name.
			intent.setClassName(instance.activity, instance.activity.getPackageName() + ".ScanActivity");
			instance.activity.startActivity(intent);
		}
	}
	/**
	 * 打开地图页面，显示指定位置。
	 * @param longtitude 经度
	 * @param latitude 纬度
	 */
	public final void openMap(String longtitude, String latitude) {
		if (activity != null)
		{
			// The coordinates are passed as strings in the extras longitude and latitude.
			Intent intent = new Intent(activity, HPMapView.class);
			intent.putExtra("longitude", longtitude);
			intent.putExtra("latitude", latitude);
			activity.startActivity(intent);
		}
	}
	/**
	 * 从Shared中读取数据。
	 * @param key 数据名称
	 * @return 数据
	 */
	@SuppressLint("UseValueOf")
	public final synchronized Object loadFromPrefs(String key) {
		Object ret = null;
		if (activity != null && context != null)
		{
			SharedPreferences dataRms = context.getSharedPreferences(sharedPrefsName,Context.MODE_PRIVATE);
			if (dataRms.contains(key))
			{
				// Parse errors, such as non-numeric text after n, are caught and give null.
				try
				{
					String content = dataRms.getString(key, "");
					// An empty stored string returns null and leaves the cache unchanged.
					if (TextUtils.isEmpty(content))
					{
						return null;
					}
					// A value of one letter, such as the s stored for an empty string, is too
					// short and loads as null.
					if (content.length() >= 2)
					{
						switch (content.charAt(0))
						{
							case 's':
								ret = content.substring(1);
								break;
							case 't':
								// The stored table text is prefixed with data= and run through
								// runScript, and the script's result becomes the loaded value.
								byte[] bytes = ("data=" + content.substring(1)).getBytes("UTF-8");
								DataCodec codec = DataCodec.getInstance();
								if (codec != null)
								{
									ret = codec.runScript(bytes,false,"ClientEngine.getRMSData");
								}
								break;
							case 'n':// 数值
								ret = Double.valueOf(Double.parseDouble(content.substring(1)));
								break;
							case 'i':// 整数，以Double返回
								// Integers come back as Double, so i5 loads as 5.0, the same type
								// as values saved with n.
								Integer t = Integer.parseInt(content.substring(1));
								ret = new Double(t.doubleValue());
								break;
							case 'b':// 布尔值
								// A saved Boolean loads through fromBoolean, not as the Boolean
								// that was stored.
								ret = d.a.a.c.f.fromBoolean(content
										.substring(1).equals(
												Boolean.TRUE.toString()));
								break;
						}
						// Each decoded value is also put into dataCache, so getData returns it
						// afterwards; an unknown type letter leaves ret null and nothing is
						// cached.
						if (ret != null)
						{
							dataCache.put(key, ret);
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		return ret;
	}
	/**
	 * 从页面堆栈中移除指定页面。
	 * @param page 页面
	 */
	public final void removePage(Page page) {
		// Removes the first occurrence of the page; a page that is not on the stack is ignored.
		pageStack.remove(page);
	}

	/**
	 * 在应用程序中添加页面对象。
	 */
	public final void pushPage(Page page) {
		// New pages go on top, where getTopPage and findComponent look.
		pageStack.add(page);
	}

	/**
	 * 在主线程中执行回调函数。
	 * @param callback 回调函数
	 * @param args 参数
	 */
	public final void runInActivity(d.a.a.c.c_2 callback, Object[] args) {
		runOnUiThread(new CallbackTask(this, callback, args));
	}

	/**
	 * Checks the mobile network first and then Wi-Fi; only these two types count, and a missing
	 * context gives false.
	 */
	public final boolean isNetworkConnected() {
		boolean result;
		if (context == null) {
			result = false;
		} else {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprsInfo = manager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			if (gprsInfo != null && gprsInfo.getState() == NetworkInfo.State.CONNECTED) {
				result = true;
			} else {
				result = false;
			}
			if (!result) {
				NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED) {
					result = false;
				} else {
					result = true;
				}
			}
		}
		return result;
	}
	/**
	 * 获得宿主上下文对象
	 * @return 当前活跃的页面
	 */
	public final BaseActivity getHostActivity() {
		return this.activity;
	}
	
	/**
	 * Drops both the page stack and the singleton, so the next getInstance builds a new engine.
	 */
	public final void reset(){
		pageStack   = null;
		instance = null;
	}
}
