package com.bbpos.audio;

/**
 * One card record of an FF8242 template (commands 97 and 101). A field whose tag is missing stays
 * null.
 */
public class CardRecord {
	/**
	 * EventConverter returns an EmvTag as a CardRecord, so EmvTag extends this class.
	 */
	public String ksn;
	public String encryptedTrack;
	public String randomData;
	public String encryptedPan;
	public String panSequenceNumber;
	public String expiryDate;
	public String caPublicKeyIndex;
}
