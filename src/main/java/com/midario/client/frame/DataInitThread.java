package com.midario.client.frame;

import com.midario.client.frame.data.DataStore;

/**
 * Prepares the data files in the background after init.
 */
final class DataInitThread extends Thread {
	final ClientEngine engine;

	DataInitThread(ClientEngine clientEngine) {
		super();
		engine = clientEngine;
	}

	@Override
	public final void run() {
		// The order is kind 2, then 4, then 3. Kinds 4 and 3 are prepared before their warm-up;
		// kind 2 only gets a warm-up.
		DataStore.warmUp(DataStore.resolveName(engine.context, "", (byte) 2));
		String mainModuleName = DataStore.resolveName(engine.context, "", (byte) 4);
		DataStore.prepareFile(mainModuleName);
		DataStore.warmUp(mainModuleName);
		String prefix = DataStore.resolveName(engine.context, "", (byte) 3);
		DataStore.prepareFile(prefix);
		DataStore.warmUp(prefix);
	}
}
