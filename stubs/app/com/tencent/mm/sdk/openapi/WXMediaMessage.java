package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's message.
 */
public final class WXMediaMessage {

	public Object mediaObject;
	public String description;
}
