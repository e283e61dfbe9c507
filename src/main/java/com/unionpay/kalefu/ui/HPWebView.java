/*
 * Layout that hosts a web page and bridges it to the app. setProperty("requesturl") inflates the
 * container, chooses the start URL, configures the WebView and wires its clients and toolbar
 * listeners; "goBack" and "callBackData" then act on that WebView, so they need "requesturl"
 * first. dealByUrl routes custom-scheme URLs for exit, user name, location, payment and phone
 * calls, answering through javascript: callbacks or passing parsed parameters to the global
 * "mallPayment" function, and loads other URLs normally. parseParams hex-decodes and DES-decrypts
 * each value, while parseMallParams groups product fields between marker keys into numbered lists.
 * The constructor shows a warning dialog when the network is down.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.data.DataUtils;
import com.midario.client.frame.data.LocationApplication;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.DialogCommand;
import com.unionpay.superatmplus.SwiperController;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.ui.image.ErrorLogger;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 支持显示网页
 *
 */
public class HPWebView extends BlankRelativeLayout {

	private LayoutInflater inflater = null;
	WebView webView = null;
	private LinearLayout backContainer = null;
	ImageView backButton = null;
	ImageView refreshButton = null;
	ImageView closeButton = null;
	private LinearLayout closeContainer = null;
	private ImageView backIcon = null;
	/**
	 * Set by both getUserName schemes and cleared by resetUserNameRequested.
	 */
	boolean userNameRequested = false;
	boolean locationRequested = false;
	private Context context = null;
	LinearLayout toolbar;
	/**
	 * Start URL chosen in setProperty("requesturl"); parseMallParams compares it to
	 * WelcomeActivity.swipePayUrl.
	 */
	private String url = null;


	public HPWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;

		if(!ClientEngine.getInstance().isNetworkConnected()){
			DialogBuilder tipDialog = new DialogBuilder(ClientEngine.getInstance().getActivity());
			tipDialog.setTitle("提示")
			.setContent("网络不可用，请检查网络设置[FF0]")
			.setActions(new DialogCommand[0])
			.create()
			.show();
			
		}
		
	}

	// 解析参数，每个参数值先十六进制解码再DES解密
	static d.a.a.c.h parseParams(String param){
		// Each name=value pair with a value becomes an entry keyed by name, holding the
		// hex-decoded, DES-decrypted bytes as a string; pairs without "=" are skipped, and in
		// a=b=c only b is used.
		d.a.a.c.h table = new d.a.a.c.h((byte) 0);
		try {
			// Decoding happens before splitting, so an encoded "&" or "=" inside a value acts as a
			// separator.
			param = URLDecoder.decode(param, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String[] params = param.split("&");
		for (String pp : params) {
			String[] p = pp.split("=");
			if(p.length > 1){
				String value = "";
				try {
					byte[] encrypted = DataUtils.decodeHex(p[1]);
					byte[] keyBytes = "DES_KEY_PLACEHOLDER".getBytes();
					// A new key and cipher are built for each pair from the same fixed key bytes.
					SecureRandom random = new SecureRandom();
					DESKeySpec keySpec = new DESKeySpec(keyBytes);
					SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
					Cipher cipher = Cipher.getInstance("DES");
					cipher.init(Cipher.DECRYPT_MODE, key, random);
					byte[] decrypted = cipher.doFinal(encrypted);
					value = new String(decrypted);

				} catch (Exception e) {
					e.printStackTrace();
					value = null;
				}

				table.put(p[0], new String(value));
			}
		}
		return table;
	}

	// 处理网页中发起的自定义协议请求
	static void dealByUrl(HPWebView view, WebView webView, String url) {
		// Exact matches are checked for the exit and user-name schemes, then prefix matches;
		// anything unrecognised is loaded as an ordinary page.
		if (url.equals("vpos://exit")) {
			ClientEngine.getInstance().showMessage("1");
		} else if (url.equals("vpos://getUserName")) {
			view.userNameRequested = true;
			String userName = (String) ClientEngine.getInstance().getData("userName");
			String appCode = (String) ClientEngine.getInstance().getData("appCode");
			// For the listed app codes the swiper buffer is reported instead of the stored user
			// name.
			String name = "21".equals(appCode) || "22".equals(appCode) || "26".equals(appCode)
					|| "28".equals(appCode) || "27".equals(appCode)
					? String.valueOf(SwiperController.swiperBuffer) : userName;
			view.webView.loadUrl("javascript:getUserNameCallback('" + name + "')");
		} else if (url.equals("handpaycolorful://getUserName")) {
			view.userNameRequested = true;
			String userName = (String) ClientEngine.getInstance().getData("userName");
			view.webView.loadUrl("javascript:getUserNameCallback('" + userName + "')");
		} else if (url.startsWith("vpos://getUserLocation")) {
			view.locationRequested = false;
			LocationApplication application = (LocationApplication) ClientEngine.getInstance()
					.getActivity().getApplication();
			// A latitude of -1.0 is treated as no position and reported as 'null'; otherwise the
			// callback gets "longitude,latitude".
			if (application.latitude != -1.0) {
				Logger.logDebug("Test",
						"定位成功----------latitude=" + application.latitude + ";longitude=" + application.longitude);
				view.webView.loadUrl("javascript:getUserLocationCallback('" + application.longitude + ","
						+ application.latitude + "')");
			} else {
				view.webView.loadUrl("javascript:getUserLocationCallback('null')");
			}
		} else if (url.startsWith("vpos://mallPayment")) {
			try {
				ErrorLogger.logDebug("HpWebView", "dealByUrl：" + url);
				String param = url.replace("vpos://mallPayment?", "");
				DataCodec.getInstance().callGlobal("mallPayment", new Object[]{view.parseMallParams(param)});
				String appCode = (String) ClientEngine.getInstance().getData("appCode");
				// For app code 20 the page also steps back one history entry after the call.
				if (appCode != null && appCode.equals("20")) {
					view.webView.goBack();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in parsing or in the global call is shown to the user as a short
				// message instead of propagating.
				ClientEngine.getInstance().runOnUiWithString("连接解析错误，请稍后再试~");
			}
		} else if (url.startsWith("vpos://payment")) {
			try {
				ErrorLogger.logDebug("HpWebView", "dealByUrl：" + url);
				String param = url.replace("vpos://payment?", "");
				// Calls the same global function as mallPayment, but here the values arrive
				// encrypted and go through parseParams.
				DataCodec.getInstance().callGlobal("mallPayment", new Object[]{parseParams(param)});
			} catch (Exception e) {
				e.printStackTrace();
				ClientEngine.getInstance().runOnUiWithString("连接解析错误，请稍后再试~");
			}
		} else if (url.startsWith("tel")) {
			// tel links go to the dialer after the URL passes through
			// ErrorLogger.normalizePhoneNumber.
			ClientEngine.getInstance().dialPhone(ErrorLogger.normalizePhoneNumber(url));
		} else {
			// Uses the webView argument, not view.webView.
			webView.loadUrl(url);
		}
	}

	final d.a.a.c.h parseMallParams(String param){

		// Plain pairs go straight into table, and pairs between the product start and end markers
		// go into item entries. Those entries are stored in productList under keys 1, 2 and
		// onward, and the list is put under "list", then "list1", "list2" for later blocks. For
		// example,
		// a=1&VPOS_99MALL_PRODUCT_START&n=x&VPOS_99MALL_PRODUCT&n=y&VPOS_99MALL_PRODUCT_END yields
		// a=1 and list={1:{n=x},2:{n=y}}.
		d.a.a.c.h table = new d.a.a.c.h((byte) 0);
		d.a.a.c.h productList = new d.a.a.c.h((byte) 0);
		d.a.a.c.h item = null;
		boolean inProduct = false;
		int productSize = 0;
		int listSize = 0;
		try {
			param = URLDecoder.decode(param, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String[] params = param.split("&");
		for (String p : params) {
			String value = "";
			String[] d = p.split("=");
			// A pair with no "=" keeps an empty value, which is how the bare marker keys arrive.
			if(d.length > 1){
				value = d[1];
			}

			if(d[0].equals("VPOS_99MALL_PRODUCT_START")){
				inProduct = true;
				item = new d.a.a.c.h((byte) 0);
			} else if(d[0].equals("VPOS_99MALL_PRODUCT")){
				// VPOS_99MALL_PRODUCT closes the current product and opens the next one.
				productSize ++;
				productList.put(productSize, item);
				item = new d.a.a.c.h((byte) 0);
			} else if(d[0].equals("VPOS_99MALL_PRODUCT_END")){
				inProduct = false;
				productSize++;
				productList.put(productSize, item);
				
				String listeStr = "";
				if (listSize != 0) {
					listeStr = "list" + listSize;
				} else {
					listeStr = "list";
				}
				table.put(listeStr, productList);

				listSize++;
				
			} else {
				if(inProduct == true){
					item.put(d[0], value);
				} else {
					table.put(p.split("=")[0], value);
				}
				// When the start URL is the swipe-pay URL, each plain or product field also sets
				// backendId on the top-level table.
				if(url.equals(WelcomeActivity.swipePayUrl)){
					table.put("backendId", "swipingPay");
				}
			}
		}


		return table;
	}

	static boolean resetUserNameRequested(HPWebView view) {
		view.userNameRequested = false;
		return false;
	}

	/**
	 * Shows the navigation toolbar, for a page with history to go back to.
	 */
	final void updateNavigation() {
		toolbar.setVisibility(View.VISIBLE);
	}

	public final void hideToolbar() {
		toolbar.setVisibility(View.GONE);
	}

	@Override
	public final boolean setProperty(BaseActivity activity, View view,
			String name, Object value) {

		if (name.equals("requesturl")) {
			String uri = value.toString();
		// The "vposcommodity" request picks a fixed promotion page and any other value the home
		// URL; both can be replaced below by the mallFlag data.
		if(uri != null && uri.toString().equals("vposcommodity")){
			url = "http://shop.example/wap/queryPromotionDetail.do?id=Z000800015756&appCode=prop&type=hy1207";
		} else {
			url = WelcomeActivity.homeUrl;
		}
			RelativeLayout v = (RelativeLayout) inflater.inflate(
					R.layout.co_h5_container, null);
			webView = (WebView) v.findViewById(R.id.h5_container_webview);
			// 允许使用javascript
			webView.getSettings().setJavaScriptEnabled(true);

			// The app's private database directory also serves as the geolocation database path.
			String appCachePath = context.getDir("database", Context.MODE_PRIVATE)
					.getPath();
			webView.setHorizontalScrollBarEnabled(true);//显示水平滚动条
			webView.setVerticalScrollBarEnabled(false); //不显示垂直滚动条
			webView.getSettings().setDomStorageEnabled(true);

			// 允许定位
			webView.getSettings().setGeolocationEnabled(true);

			webView.getSettings().setGeolocationDatabasePath(appCachePath);
			webView.getSettings().setDatabaseEnabled(true);

			webView.requestFocus();

			// A String mallFlag is used as the URL directly, and a d.a.a.c.g mallFlag supplies its
			// "url" entry; any other value keeps the earlier choice.
			final Object mallUrl = ClientEngine.getInstance().getData("mallFlag");
			if(mallUrl instanceof String){
				 url = (String) mallUrl;
			} else if(mallUrl instanceof d.a.a.c.g){
				d.a.a.c.g dataTable = (d.a.a.c.g) mallUrl;
				url = (String) dataTable.get("url");
			}
			webView.loadUrl(url);
			backContainer = (LinearLayout) v.findViewById(R.id.back_container);
			closeContainer = (LinearLayout) v.findViewById(R.id.close_container);
			refreshButton = (ImageView) v.findViewById(R.id.refresh_btn);
			closeButton = (ImageView) v.findViewById(R.id.close_btn);

			backButton = (ImageView) v.findViewById(R.id.back_btn);
			backIcon = backButton;
			toolbar = (LinearLayout) v.findViewById(R.id.toolbar);

			webView.setWebViewClient(new HpWebViewClient(this));
			webView.setWebChromeClient(new HpWebChromeClient(this));
			closeContainer.setOnClickListener(new ReloadClickListener(this));
			backContainer.setOnClickListener(new HomeClickListener(this));

			refreshButton
			.setOnClickListener(new BackClickListener(this));
			backIcon.setOnClickListener(new ReloadClickListener(this));
			backButton.setOnClickListener(new HomeClickListener(this));
			closeButton.setOnClickListener(new ForwardClickListener(this));

			addView(v);
		} else if (name.equals("goBack")) {
			// The Double is truncated to a step count for goBackOrForward, so -1.0 goes back one
			// page and 2.0 forward two.
			Double index = (Double) value;
			webView.goBackOrForward(index.intValue());
		} else if (name.equals("callBackData")) {
			d.a.a.c.h table = (d.a.a.c.h) value;
			// Each of the six fields is DES-encrypted with the fixed key, hex-encoded and appended
			// as name=hex&, so the string ends with "&"; a missing field is encrypted as the text
			// "null".
			StringBuffer sb = new StringBuffer();
			String[] fields = new String[] { "RespCode", "RespDesc",
					"TransIndexCode", "TransAmount", "TransDate", "TransTime" };

			try {
				for (String f : fields) {
					byte[] plain = ("" + table.get(f)).getBytes();
					byte[] keyBytes = "DES_KEY_PLACEHOLDER".getBytes();
					SecureRandom random = new SecureRandom();
					DESKeySpec keySpec = new DESKeySpec(keyBytes);
					SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
					Cipher cipher = Cipher.getInstance("DES");
					cipher.init(Cipher.ENCRYPT_MODE, key, random);
					sb.append(f + "=" + DataUtils.encodeHex(cipher.doFinal(plain)) + "&");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			webView.loadUrl("javascript:vposResNotify('" + sb.toString()
					+ "')");

		}


		// Returns true for every name, including unrecognised ones.
		return true;
	}
}
