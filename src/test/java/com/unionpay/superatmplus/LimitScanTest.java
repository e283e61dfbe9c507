/*
 * Drives the transfer page through the Launcher harness against its in-process bank server,
 * covering the limits page and its upgrade steps, a gateway that can't read the request, pay codes
 * from the camera or gallery, and a script asking for the position. Each test starts on the
 * transfer page once the reader's cards are loaded. The submit helper is the sync point every
 * server round trip goes through: tap, wait for the named page with nothing pending, then settle.
 * The tests read the server's terminal record directly to get the sent code and the stored photo.
 */
package com.unionpay.superatmplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.midario.client.frame.bindings.DataCodec;
import com.unionpay.superatmplus.server.Bank;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the transfer page: the fee table and limits page and the steps that raise the limits (a
 * mobile bound by a sent code, the ID card, a photo from the camera), and a merchant's pay code
 * scanned by the camera or picked from the gallery; the position a script asks for. Native
 * graphics, so that a picked picture is decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowImagesMedia.class)
public class LimitScanTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own Launcher and server.
	 */
	private final Launcher app = new Launcher();
	/**
	 * The server's record for the reader's csn; the first test reads its smsCode and photo to
	 * check what the app sent.
	 */
	private Bank.Terminal owner;

	@Before
	public void openReader() throws Exception {
		app.server.bank().demo();
		owner = app.server.bank().terminals.get(app.reader.csn);
		// Clearing the mobile before the app starts makes the page open at the first level, with
		// the photo step disabled.
		owner.mobile = null;
		app.startWithReader();
		app.tap(app.tile("btnAccountTransfer"));
		// the page has the reader's cards
		app.await(() -> app.view("slCards").isEnabled());
	}

	@After
	public void stop() {
		app.stopServer();
	}

	/** Taps the button; runs until the server has answered and the page shown is that one. */
	private void submit(String button, String page) throws Exception {
		app.tap(app.view(button));
		// The page id alone is not enough: bindmobile stays the current page while its request is
		// pending, so waiting() must also be false.
		app.await(() -> page.equals(app.pageId()) && !app.waiting());
		app.settle(300);
	}

	@Test
	public void aBoundMobileAndThenIdCardAndPhotoRaiseTheLimits() throws Exception {
		submit("btnLimit", "limit");
		assertEquals("一级用户", app.text("tfUserLevel"));
		assertEquals("5000元", app.text("limit_single_val"));
		assertEquals("单笔50000.00元以内：费率0.5%，最低2.00元，最高25.00元\n单笔1000000.00元以内：费率0.3%，最低5.00元，最高50.00元\n",
				app.text("tfLimit"));
		assertFalse(app.view("btnPhoto").isEnabled());

		app.tap(app.view("btnSecondMobile"));
		app.type(app.view("tfMobile"), "13800138000");
		submit("btnValidCode", "bindmobile");
		assertFalse(app.view("btnValidCode").isEnabled());
		// Picks a code that can't match the one sent: 111111 if the sent code is 000000, otherwise
		// 000000.
		app.type(app.view("tfValidCode"), "000000".equals(owner.smsCode) ? "111111" : "000000");
		submit("btnOk", "bindmobile");
		assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText());
		ShadowDialog.getLatestDialog().dismiss();
		app.type(app.view("tfValidCode"), owner.smsCode);
		submit("btnOk", "limit");
		assertEquals("二级用户", app.text("tfUserLevel"));
		assertEquals("20000元", app.text("limit_single_val"));
		assertTrue(app.view("btnPhoto").isEnabled());

		app.tap(app.view("btnSecondCert"));
		app.type(app.view("tfName"), "张三");
		app.type(app.view("tfCertNo"), "11010519491231002X");
		submit("btnOk", "limit");
		app.tap(app.view("btnPhoto"));
		app.tap(app.view("tfPhoto"));
		// A 1600×1200 picture, whose upload must still fit the size bound checked below.
		app.photo(Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888));
		submit("btnOk", "limit");
		assertEquals("三级用户", app.text("tfUserLevel"));
		assertEquals("50000元", app.text("limit_single_val"));
		// The stored photo is at most 102400 bytes and starts with the JPEG start-of-image marker
		// FF D8.
		assertTrue(owner.photo.length <= 100 * 1024);
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(owner.photo, 2));
	}

	@Test
	public void aGatewayThatCantReadTheRequestIsReportedWithItsMessage() throws Exception {
		// a key of another gateway
		HPNativeInfo.HIGH_PUBLIC_KEY = HPNativeInfo.LOW_PUBLIC_KEY = Base64.getEncoder()
				.encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
		// Requests sealed with a fresh random RSA key can't be read, and the page shows the
		// gateway's message with its code.
		submit("btnLimit", "limit");
		assertEquals("报文无法解析[FFD]", app.text("tfLimit"));
	}

	@Test
	public void aPayCodeFillsInThePayeeByCameraOrGalleryWithinTheAmountRule() throws Exception {
		// Amounts are in fen, so 800000 shows as 8000.00, 1234 as 12.34, and 99 (0.99元) fails the
		// 1–8000元 rule. The %% keeps the shop percent-encoded after format, and its UTF-8 bytes
		// decode to the payee name.
		String code = "channel=MSF|amount=%d|account=6225880112345678|shop=%%E5%%BC%%A0%%E4%%B8%%89";
		app.tap(app.view("btnScan"));
		// Only the MSF channel is accepted, so a WX code only raises a toast.
		app.qr("channel=WX|amount=500|account=6225880112345678");
		assertEquals("请扫描正确的码上付二维码", ShadowToast.getTextOfLatestToast());
		app.qr(String.format(code, 99));
		assertEquals("支付金额在1元-8000元之间，请确认金额", ShadowToast.getTextOfLatestToast());
		app.qr(String.format(code, 800000));
		assertEquals("accounttransfer", app.pageId());
		assertEquals("6225880112345678", app.text("tfBankCarNum"));
		assertEquals("张三", app.text("tfCardholderName"));
		assertEquals("8000.00", app.text("tfMoney"));

		app.tap(app.view("btnScan"));
		app.tap(app.view("imgSelect"));
		app.gallery(String.format(code, 1234));
		app.settle(() -> "accounttransfer".equals(app.pageId()));
		assertEquals("12.34", app.text("tfMoney"));
		// a picture wider than high
		app.tap(app.view("btnScan"));
		app.tap(app.view("imgSelect"));
		// Same as the gallery pick above, but with a 600×300 picture to cover the landscape case.
		app.gallery(String.format(code, 5678), 600, 300);
		app.settle(() -> "accounttransfer".equals(app.pageId()));
		assertEquals("56.78", app.text("tfMoney"));
	}

	@Test
	public void aScriptGetsThePositionOnceAProviderHasOne() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// The first value is the status: -1 with no provider enabled, 0 with one enabled but no
		// fix yet, and 1 followed by longitude and latitude.
		assertEquals(Arrays.asList(-1.0), located());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertEquals(Arrays.asList(0.0), located());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(121.47);
		fix.setLatitude(31.23);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		// Lets the simulated fix reach the listener before the script asks again.
		app.settle(0);
		// Only the first three values are compared, since more may follow.
		assertEquals(Arrays.asList(1.0, 121.47, 31.23), located().subList(0, 3));
	}

	/** What util.getCurrentLocation's callback gets. */
	private List<Object> located() throws Exception {
		// The callback stores all its arguments in the global table located.
		DataCodec.getInstance().execute("util.getCurrentLocation(function(...) located = {...} end)"
				.getBytes(StandardCharsets.UTF_8), false, "test");
		app.settle(0);
		d.a.a.c.g list = (d.a.a.c.g) DataCodec.getInstance().getGlobal("located");
		assertNotNull(list);
		List<Object> values = new ArrayList<Object>();
		// The table's indices start at 1 and run through length().
		for (int i = 1; i <= list.length(); i++) {
			values.add(list.get(i));
		}
		return values;
	}
}
