/*
 * Downloads a URL on whatever thread runs this task, copies the body into a private file of the
 * app, and reports the outcome to the callback through DataCodec.call: 1.0 on success and 0.0 on
 * failure. Connect and read each time out after five seconds. A MalformedURLException,
 * FileNotFoundException or IOException prints its stack trace and reports 0.0. Any other throwable
 * reports 0.0 and is then rethrown.
 */
package com.midario.client.frame.bindings;

import android.content.Context;

import com.midario.client.frame.ClientEngine;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;


/**
 * Download task.
 */
final class DownloadTask implements Runnable {
    private final String url;
    private final String fileName;
    private final d.a.a.c.c_2 callback;
    final NetLuaModule owner;

    DownloadTask(final NetLuaModule owner, final d.a.a.c.c_2 callback,
            final String url, final String fileName) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Becomes true only after an output file was opened and closed, so a non-200 response with
        // no exception still reports 0.0.
        boolean written = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read timeout surfaces as an IOException and reports 0.0.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = null;
            if (is != null) {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] b = new byte[1024];
                    // The file is opened only for a 200 response; MODE_PRIVATE replaces any
                    // existing file of that name.
                    fos = ClientEngine.getInstance().getActivity()
                            .openFileOutput(fileName, Context.MODE_PRIVATE);
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((length = is.read(b)) != -1) {
                        fos.write(b, 0, length);
                    }
                }
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                    written = true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            try {
                DataCodec.getInstance().call(callback, new Object[]{0.0D});
            } catch (Exception e1) {
            }
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                DataCodec.getInstance().call(callback, new Object[]{0.0D});
            } catch (Exception e1) {
            }
            return;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                DataCodec.getInstance().call(callback, new Object[] {0.0D});
            } catch (Exception e1) {
            }
            return;
        } catch (Throwable e) {
            try {
                DataCodec.getInstance().call(callback, new Object[]{0.0D});
            } catch (Exception e1) {
            }
            throw e;
        }
        // Reached only when no exception was caught; exceptions from the callback are swallowed so
        // they cannot end the thread.
        try {
            DataCodec.getInstance().call(callback, new Object[]{written ? 1.0D : 0.0D});
        } catch (Exception e1) {
        }
    }

}
