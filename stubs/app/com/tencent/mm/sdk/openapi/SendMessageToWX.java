package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's send-message request.
 */
public final class SendMessageToWX {

	public static final class Req {
		/** Share to a chat. */
		public static final int WXSceneSession = 0;
		/** Share to the timeline. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
