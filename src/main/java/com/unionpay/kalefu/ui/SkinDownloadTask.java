/*
 * Downloads a theme archive over HTTP into a colorFul folder under the skin root, reporting to the
 * button's handler as it goes. Each chunk read posts message 23 with the percent done in arg1, and
 * on success the file's path is stored on the theme info. A non-200 status, a timeout, a bad URL
 * or any other I/O error clears the button's busy state and posts 26.
 */
package com.unionpay.kalefu.ui;

import android.os.Message;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

final class SkinDownloadTask implements Runnable {
	final MenuLeftThemeButton button;
	final String fileName;

	SkinDownloadTask(MenuLeftThemeButton button, String fileName) {
		this.button = button;
		this.fileName = fileName;
	}

	public final void run() {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;

		try {
			URL url = new URL(button.themeInfo.getDownloadUrl());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 5000 ms connect and read timeouts; a timeout is reported as message 26.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.connect();

			if(connection.getResponseCode() == 200)
			{
				// The body is read from the same connection.
				inputStream = connection.getInputStream();
				long totalBytes = connection.getContentLength();
				if(inputStream == null){
					return;
				}
				byte[] buffer = new byte[1024];
				int len = 0;
				StringBuffer fbuf = new StringBuffer();

				// mkdir creates only this last level, so the skin root must already exist.
				File colordir = new File(ErrorLogger.getSkinRootPath(button.context), "colorFul");
				if(!colordir.exists())
					colordir.mkdir();
				// An existing file of the same name is overwritten, since FileOutputStream opened
				// without append truncates it.
				File localFile = new File(colordir.getPath(), fileName);
				if(!localFile.exists())
					localFile.createNewFile();

				fileOutputStream = new FileOutputStream(localFile);
				bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

				long downloadedBytes = 0;

				while((len = inputStream.read(buffer)) != -1){
					fbuf.append(new String(buffer, 0, 0));
					fileOutputStream.write(buffer, 0, len);
					downloadedBytes += len;
					Message progressMsg = button.handler.obtainMessage(23);
					// Percent of the declared length, truncated: 512 of 2048 bytes gives 25; the
					// handler treats only a value of 100 or more as a finished download.
					progressMsg.arg1 = (int)((double)downloadedBytes/totalBytes*100);
					button.handler.sendMessage(progressMsg);
				}
				connection.disconnect();
				// Set only after the whole body has been read; the completion signal itself is the
				// last progress message, not anything sent here.
				button.themeInfo.setLocalPath(localFile.getPath());
			}else{
				MenuLeftThemeButton.clearBusy(button);
				button.handler.sendEmptyMessage(26);
				return;
			}
		}catch(SocketTimeoutException e){
			MenuLeftThemeButton.clearBusy(button);
			button.handler.sendEmptyMessage(26);
			e.printStackTrace();
			return;
		}catch(MalformedURLException e){
			MenuLeftThemeButton.clearBusy(button);
			button.handler.sendEmptyMessage(26);
			e.printStackTrace();
			return;
		}catch(IOException e){
			MenuLeftThemeButton.clearBusy(button);
			button.handler.sendEmptyMessage(26);
			e.printStackTrace();
			return;
		}finally{
			// Runs on every path, including the early returns; a failure while closing only clears
			// the busy state.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}

			} catch (Exception e) {
				MenuLeftThemeButton.clearBusy(button);
			}
		}

	}
}
