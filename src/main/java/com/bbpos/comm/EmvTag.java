package com.bbpos.comm;

/**
 * One card record as the reader reports it; the audio SDK's CardRecord holds the same fields.
 */
public final class EmvTag {
	public String ksn;
	public String encryptedTrack;
	public String randomData;
	public String encryptedPan;
	public String panSequenceNumber;
	public String expiryDate;
	public String caPublicKeyIndex;
}
