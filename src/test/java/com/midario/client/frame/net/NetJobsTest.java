/*
 * Exercises the client's network jobs against a local AppServer, started on a free port before
 * each test and stopped after it. Each test resets the engine, the codec and the stored keys,
 * builds a ReplyActivity as host and points the engine at the server. It then runs Lua that calls
 * net.* with a done callback, and run polls the reply global that the callback sets. The Java side
 * reads the reply to check error codes, echoed session and terminal ids, signing, images,
 * downloads and the RequestLauncher path into handleResponse.
 */
package com.midario.client.frame.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.data.KeyManager;
import com.midario.client.frame.ui.ComponentBinder;
import com.midario.client.frame.ui.ImageLoader;
import com.unionpay.superatmplus.server.AppServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import d.a.a.c.g;

/**
 * The client's server jobs against the app server stand-in: net.load (sessions, signing, cancel, no
 * network), remote images through getImage.do, net.download and the native RequestLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class NetJobsTest {
	private AppServer server;
	private BaseActivity host;

	/** A screen whose native request handler keeps the reply. */
	public static class ReplyActivity extends BaseActivity {
		/**
		 * Filled in by handleResponse, which nativeRequestReachesTheScreensHandler polls; reply
		 * stays null until an answer arrives.
		 */
		String action;
		Hashtable<String, Object> reply;

		@Override
		public boolean handleResponse(String action, Hashtable<String, Object> data, boolean showProgress) {
			this.action = action;
			reply = data;
			return true;
		}
	}

	@Before
	public void startEngine() throws Exception {
		server = new AppServer();
		// Port 0 lets the server choose a free port; baseUrl then gives the address that init
		// receives for both of its URL arguments.
		server.start(0);
		ClientEngine.getInstance().reset();
		DataCodec.reset();
		KeyManager.clearAll();
		host = Robolectric.buildActivity(ReplyActivity.class).setup().get();
		ClientEngine.getInstance().init(host, "3.6", server.baseUrl(), server.baseUrl(), "KJCZ");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs a script whose calls answer through `done`, and waits for the answer. */
	private static Object run(String script) throws Exception {
		DataCodec codec = DataCodec.getInstance();
		// Clearing reply and defining done ahead of the script lets the loop tell a fresh answer
		// from an old one. It polls every 20 ms for up to 500 rounds, about 10 seconds, and yields
		// null if nothing came.
		codec.execute(("reply = nil\nfunction done(r) reply = r end\n" + script).getBytes("UTF-8"), false, "test");
		for (int i = 0; i < 500 && codec.getGlobal("reply") == null; i++) {
			Thread.sleep(20);
		}
		return codec.getGlobal("reply");
	}

	private static g data(Object reply) {
		return (g) ((g) reply).a("data");
	}

	@Test
	public void loadReachesTheServerAndLaterCallsCarryItsIds() throws Exception {
		g first = (g) run("net.load('1', 'appserver', 'echo.do', { card = '6222 01', n = 3 }, {}, done)");
		// The outer errCode is a number (0.0 on success), while the one under data is the server's
		// string. Params come back as strings, so n = 3 is echoed as "3".
		assertEquals(0.0, first.a("errCode"));
		assertEquals("0", data(first).a("errCode"));
		assertEquals("6222 01", ((g) data(first).a("params")).a("card"));
		assertEquals("3", ((g) data(first).a("params")).a("n"));
		String session = (String) ((g) first.a("resHeaders")).a("X-HPSessionID");
		assertNotNull(session);

		// The second call carries the session id from the first reply's X-HPSessionID header, and
		// the same terminal user id.
		Object second = run("net.load('1', 'appserver', 'echo.do', {}, {}, done)");
		assertEquals(session, data(second).a("sessionId"));
		assertEquals(data(first).a("terminalUserId"), data(second).a("terminalUserId"));

		// Clearing the terminal id keeps the session but makes the server see a new terminal user
		// id; a different server name, mallserver, gets a session of its own.
		Object cleared = run("net.clearTerminalId('appserver') net.load('1', 'appserver', 'echo.do', {}, {}, done)");
		assertEquals(session, data(cleared).a("sessionId"));
		assertNotEquals(data(first).a("terminalUserId"), data(cleared).a("terminalUserId"));

		Object mall = run("net.load('1', 'mallserver', 'echo.do', {}, {}, done)");
		assertEquals("0", data(mall).a("errCode"));
		assertNotEquals(session, data(mall).a("sessionId"));
	}

	@Test
	public void securePathIsSignedAndABadSignatureGivesError15() throws Exception {
		g signed = (g) run("net.load('1', 'appserver', 'secure/echo.do', { amount = '100' }, {}, done)");
		assertEquals(0.0, signed.a("errCode"));
		assertEquals("0", data(signed).a("errCode"));
		assertEquals(Boolean.TRUE, data(signed).a("signed"));

		// Six hours on, the signing renews the session key; the request announces the new key.
		Field lastUpdate = KeyManager.class.getDeclaredField("lastUpdate");
		lastUpdate.setAccessible(true);
		// 7 × 3600000 ms puts the last key update seven hours back, past the six-hour renewal age,
		// without waiting. The field is private, hence reflection.
		lastUpdate.set(KeyManager.getInstance("appserver"), System.currentTimeMillis() - 7 * 3600000L);
		g renewed = (g) run("net.load('1', 'appserver', 'secure/echo.do', { amount = '100' }, {}, done)");
		assertEquals(0.0, renewed.a("errCode"));
		assertEquals("0", data(renewed).a("errCode"));

		// The client takes up a new key that the server never heard of: the reply's signature fails.
		KeyManager keys = KeyManager.getInstance("appserver");
		// Setting null before "agreed" makes the client take up a token the server does not hold,
		// so checking the reply's signature fails with errCode 15.
		keys.setToken(null);
		keys.setToken("agreed");
		g bad = (g) run("net.load('1', 'appserver', 'secure/echo.do', {}, {}, done)");
		assertEquals(15.0, bad.a("errCode"));
	}

	@Test
	public void cancelledCallReportsError2() throws Exception {
		// net.cancel runs in the same chunk right after net.load, and done still receives an
		// answer, with errCode 2.
		g cancelled = (g) run("net.load('1', 'appserver', 'echo.do', {}, {}, done) net.cancel()");
		assertEquals(2.0, cancelled.a("errCode"));
	}

	@Test
	public void noNetworkGivesError1AtOnce() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the mobile network is marked disconnected here. The reply is read without polling
		// because the callback has already run by the time execute returns.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		DataCodec.getInstance().execute("net.load('1', 'appserver', 'echo.do', {}, {}, function(r) reply = r end)"
				.getBytes("UTF-8"), false, "test");
		g reply = (g) DataCodec.getInstance().getGlobal("reply");
		assertEquals(1.0, reply.a("errCode"));
	}

	@Test
	public void imageUrlShowsThroughGetImage() throws Exception {
		ImageView view = new ImageView(host);
		// Setting reply lets run return at once; img only describes the image URL and the wanted
		// 40×30 size.
		run("img = { image = 'http://shop/goods/1.png', imageW = 40, imageH = 30 } reply = 1");
		new ComponentBinder(view).setProperty(host, view, "background", DataCodec.getInstance().getGlobal("img"));
		// Before the download finishes the view already shows a bitmap 48 pixels wide. The loop
		// idles the main looper so the queued update can replace it with the 40-pixel image.
		assertEquals(48, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		for (int i = 0; i < 500 && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() != 40; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
		assertNotNull(ImageLoader.getInstance(host).getScaledBitmap("http://shop/goods/1.png", 40, 30));
	}

	@Test
	public void downloadWritesTheFileAndReportsIt() throws Exception {
		server.bank().putFile("skin.zip", new byte[] { 1, 2, 3 });
		// done receives 1 when the file was written, and 0 for a missing file or a 204 reply.
		assertEquals(1.0, run("net.download('1', '" + server.baseUrl() + "download/skin.zip', 'skin.zip', done)"));
		assertEquals(3, Files.readAllBytes(new File(host.getFilesDir(), "skin.zip").toPath()).length);

		assertEquals(0.0, run("net.download('1', '" + server.baseUrl() + "download/none.zip', 'none.zip', done)"));
		// 204: no content, so no file is written
		assertEquals(0.0, run("net.download('1', '" + server.baseUrl() + "pushAndroid.do?channel=none', 'push.txt', done)"));
	}

	@Test
	public void nativeRequestReachesTheScreensHandler() throws Exception {
		ReplyActivity screen = (ReplyActivity) host;
		Hashtable<String, String> params = new Hashtable<>();
		params.put("csn", "none");
		// The loop idles the main looper between sleeps so queued callbacks can run.
		// handleResponse gets the full URL as the action and the raw reply under respData, where
		// the echoed csn param shows.
		RequestLauncher.start(screen, server.baseUrl() + "echo.do", params);
		for (int i = 0; i < 500 && screen.reply == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(server.baseUrl() + "echo.do", screen.action);
		assertTrue(new String((byte[]) screen.reply.get("respData"), "UTF-8").contains("csn=\"none\""));
	}
}
