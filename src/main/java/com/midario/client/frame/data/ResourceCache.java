package com.midario.client.frame.data;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 資源快取
 */
public final class ResourceCache {
	private static ResourceCache instance = null;
	
	/**
	 * Backs storage type 5; shared by every caller because the field is static, not per instance.
	 */
	private static Hashtable<String, byte[]> cache = new Hashtable<String, byte[]>();
	
	/**
	 * Returns the (cached) instance of this class. 
	 */
	public static ResourceCache getInstance() {
		if(instance == null)
			instance = new ResourceCache();
		return instance;
	}
		
	/**
	 * Stores an object in the memory cache or in a file.
	 */
	public static void store(final Context context,
		final byte[] content, final String key, final byte storageType) {
		// Types 2 to 4 go to DataStore with the same type byte; type 1 (assets) is read-only and
		// any other value is silently ignored.
		switch(storageType) {
		case 2:
			DataStore.writeBytes(content, DataStore.resolvePath(context, key, (byte) 2));
			break;
		case 3:
			DataStore.writeBytes(content, DataStore.resolvePath(context, key, (byte) 3));
			break;
		case 4:
			DataStore.writeBytes(content, DataStore.resolvePath(context, key, (byte) 4));
			break;
		case 5: // MEMORY
			// Storing under any key evicts every other entry, so a MEMORY load only finds the key
			// stored last.
			cache.clear(); // Simplified strategy: only store one object at a time
			cache.put(key, content);
			break;
		}
	}

	/**
	 * Loads an object from the assets.
	 */
	private static byte[] loadFromAssets(Context context, String uri) {
		byte[] buffer = null;
		InputStream in = null;
		final AssetManager assets = context.getAssets();
		if(assets != null)
			try {
				in = assets.open(uri.substring(uri.startsWith("/") ? 1 : 0));
				if(in != null)
					buffer = readStream(in);
			} catch(Exception ex) {
			} finally {
				// If open throws, in is still null here; the resulting exception is swallowed by
				// the inner catch.
				try {
					in.close();
				} catch(Exception ignore) {}
			}
		return buffer;
	}
	
	/**
	 * Loads the an object from ASSETS, MEMORY or a file.
	 */
	public static byte[] load(final Context context, final String key, final byte storageType) {
		byte[] content = null;
		// Returns null for an unknown type, a missing entry or a failed read; callers cannot tell
		// these apart.
		switch(storageType) {
		case 1: // ASSETS
			try {
				content = loadFromAssets(context, key);
			} catch(Exception ex) {} 
			break;
		case 2:
			content = DataStore.readBytes(DataStore.resolvePath(context, key, (byte) 2));
			break;
		case 3:
			content = DataStore.readBytes(DataStore.resolvePath(context, key, (byte) 3));
			break;
		case 4:
			content = DataStore.readBytes(DataStore.resolvePath(context, key, (byte) 4));
			break;
		case 5: // MEMORY
			content = cache.get(key);
			break;
		}	
		return content;
	}
	
	/**
	 * Reads the bytes currently available from an input stream as a byte array.
	 * @return Byte array holding the bytes read, or null if none are available.
	 */
	private static byte[] readStream(final InputStream in) {
		try {
			final int available = in.available();
			if(available > 0) {
				final byte[] buffer = new byte[available];
				// A single read is issued for the available byte count; a short read leaves the
				// tail of the buffer zero.
				in.read(buffer, 0, available);
				return buffer;
			}
		} catch(IOException ignore) {}
		return null;
	}
	
	/**
	 * Resets the cache, so that the next call to getInstance will return a completely new ResourceCache instance.
	 */
	public static void reset() {
		// Only drops the instance; the static memory cache keeps its entry.
		instance = null;                
	}
}
