package com.unionpay.superatmplus;

import com.unionpay.superatmplus.server.Bank;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tests of pages paid with the reader's card: the app started with the reader, on the sample bank. */
@RunWith(RobolectricTestRunner.class)
abstract class ReaderPages {
	/**
	 * Subclasses share this reader-started app and the sample bank's state.
	 */
	final Launcher app = new Launcher();
	Bank bank;

	@Before
	public void openReader() throws Exception {
		bank = app.server.bank();
		bank.demo();
		app.startWithReader();
	}

	@After
	public void stop() {
		app.stopServer();
	}
}
