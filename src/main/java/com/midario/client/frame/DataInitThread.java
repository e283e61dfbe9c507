/*
 * Background thread started by the engine's init that prepares storage from the engine's context:
 * it creates the type 2 directory, and deletes then recreates the type 4 and type 3 directories,
 * so those two start empty after every init.
 */
package com.midario.client.frame;

import com.midario.client.frame.data.DataStore;

final class DataInitThread extends Thread {
	final ClientEngine engine;

	DataInitThread(ClientEngine clientEngine) {
		super();
		engine = clientEngine;
	}

	@Override
	public final void run() {
		DataStore.makeDir(DataStore.resolvePath(engine.context, "", (byte) 2));
		String mainModuleName = DataStore.resolvePath(engine.context, "", (byte) 4);
		DataStore.deletePath(mainModuleName);
		DataStore.makeDir(mainModuleName);
		String prefix = DataStore.resolvePath(engine.context, "", (byte) 3);
		DataStore.deletePath(prefix);
		DataStore.makeDir(prefix);
	}
}
