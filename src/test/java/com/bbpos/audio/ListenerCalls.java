package com.bbpos.audio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The calls a listener of the reader SDKs got, each its method's name and then its arguments, and
 * a wait for one.
 */
public final class ListenerCalls {
	/**
	 * Listener calls may come from SDK threads while await reads the list. await iterates while
	 * holding the list's own lock.
	 */
	private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

	/** A listener of that interface that notes each call. */
	public <T> T listener(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			// Object methods are answered here and not recorded. hashCode gives 0 and toString
			// gives the interface's simple name.
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
			}
			List<Object> call = new ArrayList<Object>();
			call.add(method.getName());
			if (args != null) {
				Collections.addAll(call, args);
			}
			calls.add(call.toArray());
			// Returning null only works for void or object return types. A primitive return type
			// would make the proxy throw.
			return null;
		}));
	}

	/**
	 * Runs the main looper until the listener has had a call of that name, for at most 15 seconds;
	 * that call, taken off the list.
	 */
	public Object[] await(String name) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Running queued main-looper work delivers callbacks that the SDKs post to the main
			// thread.
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (calls) {
				for (Object[] call : calls) {
					if (call[0].equals(name)) {
						// The call is removed, so a second await for the same name waits for a
						// later call.
						calls.remove(call);
						return call;
					}
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		List<Object> seen = new ArrayList<Object>();
		for (Object[] call : calls) {
			seen.add(call[0]);
		}
		// fail throws, so the return below is never reached.
		fail(name + " was not called; calls: " + seen);
		return null;
	}
}
