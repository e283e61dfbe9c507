package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unionpay.kalefu.ui.HPZaker;
import com.unionpay.kalefu.ui.MultiDirectionSlidingDrawer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main menu around its grid: the first run's drawer, a tile dropped on the drop zone and added
 * back from the add-tile page or from the right panel's list of all functions.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * itemOrder is static and the tests drop tiles from it, so this first-run order of all 16 ids
	 * is put back after each test.
	 */
	private static final String DEFAULT_ORDER = "0,1,2,14,3,4,5,7,8,9,10,11,12,6,13,15";

	private final Launcher app = new Launcher();

	@After
	public void stopServer() {
		app.server.stop();
		HPZaker.itemOrder = new ArrayList<String>(Arrays.asList(DEFAULT_ORDER.split(",")));
	}

	private int tiles() {
		// the tiles and the drop zone
		return ((ViewGroup) app.top().findViewById(R.id.hpZaker)).getChildCount() - 1;
	}

	@Test
	public void aTileDroppedOnTheDropZoneLeavesTheMenuAndTheAddPageBringsItBack() throws Exception {
		app.launch(WelcomeActivity.class);
		app.finishGuide();
		// The first run shows the drawer for three seconds.
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) app.top().findViewById(R.id.drawer);
		assertTrue(drawer.isOpened());
		assertTrue(app.screen(), app.screen().contains("收款卡 622588 开头"));
		// A little over the drawer's three seconds, so it has closed by the check.
		app.settle(3500);
		assertFalse(drawer.isOpened());

		app.drag(app.tile("btnQQ"), () -> Launcher.dropZone(app.tile("btnGame")));
		// btnQQ is entry 4, so dropping it removes "4" from the order.
		assertFalse(HPZaker.itemOrder.contains("4"));
		// 16 tiles less the dropped one.
		assertEquals(15, tiles());

		app.tap(app.tile("btnAddProjcet"));
		assertEquals("ordersetting", app.pageId());
		app.tap(app.tile("btnQQ"));
		assertTrue(HPZaker.itemOrder.contains("4"));
		app.tap(app.top().findViewById(R.id.btnOk));
		assertEquals("mainmenu", app.pageId());
		assertEquals(16, tiles());
		// The tile added back goes to the end of the order.
		assertEquals("btnQQ", HPZaker.entries.get(Integer.parseInt(HPZaker.itemOrder.get(HPZaker.itemOrder.size() - 1))).functionId);
	}

	@Test
	public void theRightPanelListsEveryFunctionAndItsButtonAddsOneThatIsNotOnTheMenu() throws Exception {
		app.start();
		// Game is entry 3, as the check at the end shows.
		app.drag(app.tile("btnGame"), () -> Launcher.dropZone(app.tile("btnQQ")));
		assertEquals(15, tiles());
		app.tap(app.top().findViewById(R.id.flipper_right_button));
		ViewGroup rows = (ViewGroup) ((ViewGroup) app.top().findViewById(R.id.lvRightPath)).getChildAt(0);
		// a title, then one row per function but the add tile
		assertEquals(1 + 15, rows.getChildCount());
		// The game function (id 3) is the fourth row.
		app.tap(rows.getChildAt(1 + 3).findViewById(R.id.iv2));
		// The tap adds the tile back through the server, hence the wait.
		app.settle(() -> tiles() == 16);
		assertTrue(HPZaker.itemOrder.contains("3"));
	}
}
