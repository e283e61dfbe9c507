/*
 * Sends a text body by HTTP POST as text/xml and returns the whole response body as one string.
 * Without a network it returns the marker "FFF". On URL or I/O errors it returns an empty string.
 * The connection is disconnected in every case.
 */
package com.unionpay.superatmplus.net;

import com.midario.client.frame.ClientEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpPoster {

	public static String post(String content, String encoding, String postUrl) {
		HttpURLConnection conn = null;
		String responsePostRet = "";
		try {

			// 如果没有网络就返回错误状态码
			if (!ClientEngine.getInstance().isNetworkConnected()) {
				return "FFF";
			}
			// 使用java中的HttpURLConnection来连接网络
			URL url = new URL(postUrl);
			conn = (HttpURLConnection) url.openConnection();

			// 设置需要写入要通信header 和必须设置xml标准类型内容
			conn.setRequestProperty("Content-type", "text/xml");
			// Both timeouts are in milliseconds, so each is 200 seconds.
			conn.setConnectTimeout(200000);
			conn.setReadTimeout(200000);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// 设置请求方式为 POST
			conn.setRequestMethod("POST");
			
			// 向请求中写入xml数据
			conn.getOutputStream().write(content.getBytes(encoding));
			conn.getOutputStream().flush();
			conn.getOutputStream().close();

			// 读取响应内容
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), encoding));
			String line;
			responsePostRet = "";
			// readLine drops line terminators, so a reply "a\nb" is returned as "ab".
			while ((line = in.readLine()) != null) {
				responsePostRet += line;
			}
			in.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return responsePostRet;
	}
}
