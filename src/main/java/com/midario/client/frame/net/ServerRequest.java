/*
 * Carries out one exchange with the server for an app id, which prefixes the keys of the state
 * stored in ClientEngine. sendWithRetry calls request, which encodes the parameters as a form
 * body, optionally signs it, builds protocol headers through buildHeaders and posts through
 * HttpEngine.send. It then reads the reply's X-HP headers to update session state, response type,
 * compression and signature. Session and terminal user ids learned from one reply are sent with
 * the next request for the same app id. Fields such as compressed, signature and keyPublished keep
 * their values across calls on the same instance.
 */
package com.midario.client.frame.net;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.KeyManager;
import com.midario.client.frame.data.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

import a.a.a.a.a_2;

public final class ServerRequest {
	private String appId;
	private String onlineHost;
	private String path;
	private String requestPath;
	private Hashtable<String, String> params;
	private int retryCount = 0;
	/**
	 * Stays 0 until a successful reply is read. It then becomes 2 for data/binary, 4 for file, and
	 * 3 otherwise.
	 */
	private byte responseType = (byte) 0;
	private boolean compressed = false;
	private boolean keyPublished = false;
	private String signature = null;
	private String keyExchange = null;
	/**
	 * Milliseconds; HttpEngine uses it for both the connect timeout and the socket-read timeout.
	 */
	private int timeout = 60000;

	public ServerRequest(String requestpath, Hashtable<String, String> params, String appId) {
		this.onlineHost = null;
		this.appId = "";
		this.path = requestpath;
		this.params = params;
		this.appId = appId;
	}

	private Hashtable<String, Object> request(String reqPath, Hashtable<String, String> reqParams) {
		this.onlineHost = null;
		this.requestPath = reqPath;
		byte[] sendData = ServerRequest.encodeParams(reqParams);
		// Only paths containing "secure" that have a non-empty body are signed; signed before the
		// headers are built, so that a session key renewed by the signing is announced with it.
		String sig = null;
		if (sendData != null && this.requestPath.indexOf("secure") != -1) {
			sig = KeyManager.getInstance(this.appId).decryptBytes(sendData).toLowerCase(Locale.US);
		}
		Hashtable<String, String> headers = this.buildHeaders();
		if (sig != null) {
			headers.put("X-HPSignature", sig);
		}
		Hashtable<String, Object> retHash = HttpEngine.send(this.requestPath, headers, sendData, this.timeout);
		Header[] headerArray = (Header[]) ((Hashtable) retHash).get("respHeaders");
		Hashtable respHeaders = new Hashtable();
		if (headerArray != null) {
			int i;
			// Headers exist only for a 200 or 206 reply, and type 3 is the default when
			// X-HPContentType is absent.
			this.responseType = (byte) 3;
			for (i = 0; i < headerArray.length; ++i) {
				String name = headerArray[i].getName();
				String value = headerArray[i].getValue();
				if (name.compareTo("X-HPSessionID") == 0) {
					ClientEngine.getInstance().putData(this.appId + "X-HPSessionID", value);
				}
				if (name.compareTo("X-HPCompressed") == 0) {
					if (value.compareTo("true") == 0) {
						this.compressed = true;
					} else {
						this.compressed = false;
					}
				} else if (name.compareTo("X-HPContentType") == 0) {
					if (value.compareTo("data/binary") == 0) {
						this.responseType = (byte) 2;
					} else if (value.compareTo("file") == 0) {
						this.responseType = (byte) 4;
					} else {
						this.responseType = (byte) 3;
					}
				} else if (name.compareTo("X-HPTerminalUserID") == 0) {
					ClientEngine.getInstance().putData(this.appId + "X-HPTerminalUserID", value);
				} else if (name.compareTo("X-HPSignature") == 0) {
					this.signature = value;
				} else if (name.compareTo("X-HPKeyExchange") == 0) {
					this.keyExchange = value;
				}
				respHeaders.put(name, value);
			}
		}
		// When this instance published a key in buildHeaders, the last X-HPKeyExchange value read
		// is handed to KeyManager. That value may be null if no reply carried the header.
		if (this.keyPublished) {
			KeyManager.getInstance(this.appId).setToken(this.keyExchange);
		}
		((Hashtable) retHash).put("respHeaders", respHeaders);
		byte[] respData = (byte[]) ((Hashtable) retHash).get("respData");
		// On IOException the body stays as received, and the signature check below runs on it.
		if (this.compressed) {
			try {
				respData = a_2.a(respData);
				((Hashtable) retHash).put("respData", respData);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The signature is checked over the body after decompression. A mismatch keeps the body
		// but sets errCode 15.
		if (this.signature != null) {
			String signStr = KeyManager.getInstance(this.appId).decryptBytes(respData).toLowerCase(Locale.US);
			if (signStr == null || this.signature.compareTo(signStr) != 0) {
				((Hashtable) retHash).put("errCode", Integer.valueOf(15));
				((Hashtable) retHash).put("errMsg", "系统异常，请稍后重新尝试[FF1]");
			}
		}
		return retHash;
	}

	/**
	 * Builds key=value pairs joined by &, URL-encoding only the values as UTF-8; the order follows
	 * the Hashtable's iteration. Example: {a="x y"} gives a=x+y. Returns null for a null or empty
	 * table or on any encoding failure, and a null body also skips signing.
	 */
	private static byte[] encodeParams(Hashtable<String, String> params) {
		try {
			if (params != null && !params.isEmpty()) {
				Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
				StringBuffer paramStr = new StringBuffer();
				while (iterator.hasNext()) {
					String key;
					Map.Entry<String, String> kv = iterator.next();
					String value;
					key = kv.getKey();
					value = kv.getValue();
					if (paramStr.length() > 0) {
						paramStr.append("&");
					}
					paramStr.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
				}
				return paramStr.toString().getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private Hashtable<String, String> buildHeaders() {
		byte[] bytes;
		Hashtable<String, String> headers = new Hashtable<>();
		if (this.onlineHost != null) {
			headers.put("X-Online-Host", this.onlineHost);
		}
		String sessionID = (String) ClientEngine.getInstance().getData(this.appId + "X-HPSessionID");
		if (sessionID != null) {
			headers.put("X-HPSessionID", sessionID);
		}
		headers.put("X-HPVersion", "3.6");
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("Connection", "Keep-Alive");
		String userID = (String) ClientEngine.getInstance().getData(this.appId + "X-HPTerminalUserID");
		if (userID != null) {
			headers.put("X-HPTerminalUserID", userID);
		}
		// A non-null token is sent as testrsaid|hex of its UTF-8 bytes. It also marks this
		// instance, so request later stores the server's reply key.
		String publicKey = KeyManager.getInstance(this.appId).generateToken();
		if (publicKey != null) {
			this.keyPublished = true;
			try {
				bytes = publicKey.getBytes("UTF-8");
			} catch (Exception e) {
				bytes = publicKey.getBytes();
			}
			KeyManager.getInstance(this.appId);
			String keyExchange = "testrsaid" + '|' + KeyManager.bytesToHex(bytes);
			headers.put("X-HPKeyExchange", keyExchange);
		}

		String key;
		String value;
		// the session id is masked so that it does not end up in the log
		for (Iterator<String> iterator2 = headers.keySet().iterator(); iterator2.hasNext(); Logger.logDebug("header", key + " : " + ("X-HPSessionID".equals(key) ? "***" : value))) {
			key = iterator2.next();
			value = headers.get(key);
		}
		return headers;
	}

	public final byte getResponseType() {
		return this.responseType;
	}

	/**
	 * A respCode of 0 or below, which HttpEngine reports when no status arrived, triggers another
	 * attempt while retryCount is below 2. A reply with a status returns at once. Example:
	 * starting from 0, two failures raise retryCount to 2 and end the loop, and it is reset to 0
	 * before the last failed table is returned.
	 */
	protected final Hashtable<String, Object> sendWithRetry() {
		Hashtable<String, Object> retHash = null;
		do {
			retHash = this.request(this.path, this.params);
			if (((Integer) retHash.get("respCode")).intValue() <= 0) {
				retryCount++;
				continue;
			}
			return retHash;
		} while (this.retryCount < 2);
		this.retryCount = 0;
		return retHash;
	}
}
