package com.unionpay.superatmplus.model;

/**
 * Gateway channel a request goes through: the gateway's RSA public key (Base64 X.509), the channel
 * name and the channel id.
 */
public final class ChannelConfig {

	public final String publicKey;
	public final String channelName;
	public final String channelId;

	/**
	 * Fields are final, so a config never changes once built; the values are not checked.
	 */
	public ChannelConfig(String publicKey, String channelName, String channelId) {
		this.publicKey = publicKey;
		this.channelName = channelName;
		this.channelId = channelId;
	}
}
