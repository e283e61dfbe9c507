package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A phone number picked from the contacts with MidarioInput's contact button (the phone top-up's
 * number field): the contacts app is asked for a contact, ContactSlideActivity reads its numbers
 * from the contacts provider (Robolectric's content resolver) and hands one to the input, asking
 * which when the contact has several.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickTest {
	private final Launcher app = new Launcher();

	@After
	public void stop() {
		app.stopServer();
	}

	private String number() {
		return ((TextView) app.view("actvInput")).getText().toString();
	}

	@Test
	public void aPickedContactsNumberFillsTheInputAndSeveralNumbersAskWhichOne() throws Exception {
		// The flag is static, so it is cleared before the start in case an earlier test left it
		// set.
		MainMenu.exitPending = false;
		app.start();
		app.tap(app.tile("btnMobile"));
		app.tap(app.view("ivContact"));
		// The contact button leaves the app with a pick intent on the contacts URI.
		Intent picker = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
		// Spaces in a picked number are dropped: 139 1111 2222 becomes 13911112222.
		app.pickContact("李四", "139 1111 2222");
		assertEquals("13911112222", number());

		app.tap(app.view("ivContact"));
		app.pickContact("王五", "13911113333", "13800138000");
		// A contact with several numbers leaves the input unchanged until one is chosen in the
		// dialog.
		assertEquals("13911112222", number());
		// Rows count from 1: row 2 is the contact's second number.
		app.pick(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 2);
		assertEquals("13800138000", number());
	}
}
