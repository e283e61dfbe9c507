/*
 * Loads bitmaps from a local resource cache and downloads missing ones in the background. The
 * shared instance from getInstance holds the Context and serves synchronous cache lookups and the
 * no-image placeholder. Instances built with a view and a callback hold a request queue that
 * requestBitmap fills and a worker thread drains in order. Each finished request, downloaded or
 * replaced by a placeholder, is reported to the callback with the loader's view before it leaves
 * the queue.
 */
package com.midario.client.frame.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.midario.client.frame.data.DataRecord;
import com.midario.client.frame.data.DataStore;
import com.midario.client.frame.data.ResourceCache;
import com.midario.client.frame.net.NetCall;
import com.midario.client.frame.bindings.DataCodec;

import d.a.a.c.c_2;

import java.util.Hashtable;
import java.util.Vector;

final public class ImageLoader implements Runnable
{
	/**
	 * The Context is used only by the call that creates the instance; later calls ignore their
	 * argument until reset clears the instance.
	 */
	final static public ImageLoader getInstance(Context ctx)
	{
		if (instance == null)
		{
			instance = new ImageLoader(ctx);
		}
		
		return instance;
	}
	
	static public void reset()
	{
		instance = null;
	}

	public ImageLoader(View v, ImageLoadCallback c)
	{
		view = v;
		callback = c;
		
		requests = new Vector<ImageRequest>();
	}
	
	final public synchronized Bitmap getNoImageBitmap()
	{
		// The placeholder is decoded once and kept in a static field, so every loader returns the
		// same Bitmap.
		if (noImageBitmap == null)
		{
			ResourceCache.getInstance();
			
			byte[] data = ResourceCache.load(context, "/images/noimg.png", (byte)1);
			noImageBitmap = decodeBitmap(data);
		}
		
		return noImageBitmap;
	}

	final public Bitmap loadBitmap(String id)
	{
		Bitmap bmp = null;
		
		ResourceCache.getInstance();
		
		DataCodec codec = DataCodec.getInstance();
		
		// The path function is looked up once and cached statically; while the lookup returns null
		// it is retried on each call, and the id is read as is with storage type 1.
		if (toAbsolutePathFunc == null)
			toAbsolutePathFunc = (c_2)codec.getGlobal("toAbsolutePath");
		
		byte storage = (byte)1;
		
		if (toAbsolutePathFunc != null)
		{
			String path = (String)codec.call(toAbsolutePathFunc, new Object[] { id });
			
			// A null mapped path means the id cannot be resolved, so no bitmap is returned.
			if (path == null)
				return bmp;
			
			DataRecord r = DataStore.parseResource(path);
			
			storage = r.type;
			id = r.path;
		}
		
		byte[] data = ResourceCache.load(context, id, storage);
		
		if (data != null)
			bmp = decodeBitmap(data);
		
		return bmp;
	}
	
	final public Bitmap getScaledBitmap(String id, int width, int height)
	{
		Bitmap bmp = null;
		
		ResourceCache.getInstance();
		
		// The cache key always starts with a slash and ends with the size, e.g. "img/a.png" at 80
		// by 60 becomes "/img/a.png_80_60", read from storage type 4.
		if (!id.startsWith("/"))
			id = "/" + id;
		
		String newId = id + "_" + width + "_" + height;
		byte storage = (byte)4;
		
		byte[] data = ResourceCache.load(context, newId, storage);
		if (data != null)
			bmp = decodeBitmap(data);
		
		return bmp;
	}
	
	final public void requestBitmap(String url, int width, int height)
	{
		ImageRequest req = new ImageRequest(this, url, width, height);
		requests.addElement(req);
		
		// A thread starts only when the queue goes from empty to one entry; otherwise the running
		// worker reaches the new request later.
		if (requests.size() == 1)
		{
			new Thread(this, this.getClass().getName()).start();
		}
	}

	@Override
	final public void run()
	{
		try
		{
			while (requests.size() > 0)
			{
				// The head stays queued until its callback has run, keeping the size above zero so
				// requestBitmap does not start a second worker meanwhile.
				ImageRequest req = requests.elementAt(0);
				
				Bitmap bmp = null;
				
				// The request asks for the image at the requested size in PNG format.
				Hashtable<String, String> params = new Hashtable<String, String>();
				params.put("url", req.url);
				params.put("width", "" + req.width);
				params.put("height", "" + req.height);
				params.put("format", "png");
				
				NetCall caller = new NetCall(context, params);
				
				byte[] data = caller.fetchBytes();
				
				if (data != null)
				{
					bmp = decodeBitmap(data);
				}
				
				// A failed download or undecodable data falls back to the request's placeholder,
				// or to the shared no-image bitmap when it has none.
				if (bmp == null)
					if (req.placeholder == null)
						bmp = getNoImageBitmap();
					else
						bmp = req.placeholder;
				
				if (callback != null)
					callback.onBitmapLoaded(view, bmp);
				
				requests.removeElementAt(0);
			}
		}
		catch (Exception x)
		{
			// The failed request is dropped and the rest of the queue goes on.
			requests.removeElementAt(0);
			run();
		}
	}
	
	static private Bitmap decodeBitmap(byte[] data)
	{
		Bitmap bmp = null;
		
		if (data != null)
		{			
			// decodeByteArray also returns null for data it cannot decode, so callers treat null
			// as failure in both cases.
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		
		return bmp;
	}
	
	private View view;
	private Vector<ImageRequest> requests;
	private ImageLoadCallback callback;
	
	private Context context = null;
	
	static private Bitmap noImageBitmap = null;
	
	static private ImageLoader instance = null;
	
	/**
	 * Used only by getInstance; it creates no request queue and no callback.
	 */
	private ImageLoader(Context ctx)
	{
		view = null;
		context = ctx;
	}
	
	static private c_2 toAbsolutePathFunc = null;
}
