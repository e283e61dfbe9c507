package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's text content.
 */
public final class WXTextObject {

	public String text;
}
