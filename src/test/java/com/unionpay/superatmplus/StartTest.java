package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unionpay.kalefu.ui.HPZaker;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start from WelcomeActivity: the guide, the main menu and its tiles, a tile's function reaching
 * the entry script, and the tile order kept over an exit. HPZaker is instrumented so that its
 * static part (the saved tile order) can be read again, as a new process reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.unionpay.kalefu.ui.HPZaker")
public class StartTest {
	/**
	 * These are tile function ids in grid order: id 14 sits third and id 6 second to last.
	 */
	private static final String DEFAULT_ORDER = "0,1,2,14,3,4,5,7,8,9,10,11,12,6,13,15";

	private Launcher app = new Launcher();

	@Before
	public void firstBack() {
		// The flag is static. Resetting it stops a back left pending by another test from making
		// this test's first back exit.
		MainMenu.exitPending = false;
	}

	@After
	public void stopServer() {
		app.server.stop();
	}

	@Test
	public void theGuideLeadsToTheMainMenuWithItsTilesInTheDefaultOrder() throws Exception {
		app.launch(WelcomeActivity.class);
		assertTrue(app.top() instanceof Guide);
		app.finishGuide();
		assertEquals("mainmenu", app.pageId());
		assertEquals(Arrays.asList(DEFAULT_ORDER.split(",")), HPZaker.itemOrder);
		// 16 tiles and the drop zone
		assertEquals(17, ((ViewGroup) app.top().findViewById(R.id.hpZaker)).getChildCount());
	}

	@Test
	public void aTileTapHandsItsFunctionIdToTheScript() throws Exception {
		app.start();
		// Child 3 is the fourth entry of DEFAULT_ORDER, which is function 14.
		ViewGroup fourthTile = (ViewGroup) ((ViewGroup) app.top().findViewById(R.id.hpZaker)).getChildAt(3);
		app.tap(fourthTile.getChildAt(0));
		// btnSetting's script shows the reminders.
		assertEquals("settingalarm", app.pageId());
	}

	@Test
	public void aReorderedTileOrderIsSavedOnExitAndRestoredAtTheNextStart() throws Exception {
		app.start();
		app.drag(app.tile("btnAccountTransfer"), app.tile("btnCreditCard"));
		// Dragging btnAccountTransfer onto btnCreditCard swaps the first two ids, 0 and 1, and
		// leaves the rest in place.
		String reordered = "1,0,2,14,3,4,5,7,8,9,10,11,12,6,13,15";
		assertEquals(Arrays.asList(reordered.split(",")), HPZaker.itemOrder);
		app.back();
		// The second back saves the state and ends the process; its exit is stopped here.
		assertTrue("the second back did not exit", app.exits(app::back));
		try {
			// A new process reads the tile order again.
			app.restart();
			assertTrue(app.top() instanceof MainMenu);
			assertEquals(Arrays.asList(reordered.split(",")), HPZaker.itemOrder);
		} finally {
			// itemOrder is static, so the default order is restored even when an assertion fails,
			// because the other tests expect it.
			HPZaker.itemOrder = new ArrayList<String>(Arrays.asList(DEFAULT_ORDER.split(",")));
		}
	}
}
