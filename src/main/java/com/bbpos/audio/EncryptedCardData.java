/*
 * Parses a decoded card-data payload into hex-string fields, using lengths from a fixed header,
 * and toHashtable exposes those fields by name. Header byte 1 is the format ID, and bytes 2-3 give
 * a big-endian length for finalMessage, which is copied from offset 4. Bytes 7-8 give the
 * encCardData length, and bytes 9-12 give one-byte lengths for the other variable fields. Those
 * variable fields follow from offset 13, with a running offset marking where each starts.
 */
package com.bbpos.audio;

import java.util.Hashtable;

final class EncryptedCardData {
	String formatID;
	String encCardData;
	String encCardRandomNumber;
	String finalMessage;
	String ksn;
	String encPan;
	String encPanRandomNumber;
	String panSequenceNumber;
	String expiryDate;
	String macData;
	String macRandomNumber;
	
	EncryptedCardData(byte[] payload) {
		int formatID = payload[1];
		int finalMessageLength = ((payload[2] & 0xff)<<8) | (payload[3] & 0xff);
		int encCardDataLength = ((payload[7] & 0xff)<<8) | (payload[8] & 0xff);
		// The header order (card random, PAN random, ksn, encPan) differs from the body order,
		// where ksn and encPan come before the PAN random number.
		int encCardRandomNumberLength = (payload[9] & 0xff);
		int encPanRandomNumberLength = (payload[10] & 0xff);
		int ksnLength = (payload[11] & 0xff);
		int encPanLength = (payload[12] & 0xff);
		int offset;
		
		this.formatID = HexUtil.byteToHex((byte)formatID);
		
		// A payload too short for any declared length makes arraycopy throw, so the constructor
		// fails instead of returning partial data.
		byte[] finalMessage = new byte[finalMessageLength];
		System.arraycopy(payload, 4, finalMessage, 0, finalMessage.length);
		this.finalMessage = HexUtil.bytesToHex(finalMessage);
	
		byte[] encCardData = new byte[encCardDataLength];
		System.arraycopy(payload, 13, encCardData, 0, encCardData.length);
		this.encCardData = HexUtil.bytesToHex(encCardData);
		// Example: an encCardDataLength of 16 puts the card random number at offset 29.
		offset = 13 + encCardData.length;
		
		byte[] encCardRandomNumber = new byte[encCardRandomNumberLength];
		System.arraycopy(payload, offset, encCardRandomNumber, 0, encCardRandomNumber.length);
		this.encCardRandomNumber = HexUtil.bytesToHex(encCardRandomNumber);
		offset = offset + encCardRandomNumber.length;
		
		byte[] ksn = new byte[ksnLength];
		System.arraycopy(payload, offset, ksn, 0, ksn.length);
		this.ksn = HexUtil.bytesToHex(ksn);
		offset = offset + ksn.length;
		
		byte[] encPan = new byte[encPanLength];
		System.arraycopy(payload, offset, encPan, 0, encPan.length);
		this.encPan = HexUtil.bytesToHex(encPan);
		offset = offset + encPan.length;
		
		byte[] encPanRandomNumber = new byte[encPanRandomNumberLength];
		System.arraycopy(payload, offset, encPanRandomNumber, 0, encPanRandomNumber.length);
		this.encPanRandomNumber = HexUtil.bytesToHex(encPanRandomNumber);
		offset = offset + encPanRandomNumber.length;
		
		// The trailing fields have fixed sizes: a 3-byte sequence number and a 4-byte expiry read
		// as text in the default charset, then a 4-byte MAC and a 4-byte MAC random number as hex.
		byte[] panSequenceNumber = new byte[3];
		System.arraycopy(payload, offset, panSequenceNumber, 0, panSequenceNumber.length);
		this.panSequenceNumber = new String(panSequenceNumber);
		offset = offset + panSequenceNumber.length;
		
		byte[] expiryDate = new byte[4];
		System.arraycopy(payload, offset, expiryDate, 0, expiryDate.length);
		this.expiryDate = new String(expiryDate);
		offset = offset + expiryDate.length;
		
		byte[] macData = new byte[4];
		System.arraycopy(payload, offset, macData, 0, macData.length);
		this.macData = HexUtil.bytesToHex(macData);
		offset = offset + macData.length;
		
		byte[] macRandomNumber = new byte[4];
		System.arraycopy(payload, offset, macRandomNumber, 0, macRandomNumber.length);
		this.macRandomNumber = HexUtil.bytesToHex(macRandomNumber);
	}

	static Hashtable<String, String> toHashtable(EncryptedCardData cardData) {
		// Keys match the field names; Hashtable rejects null values, and the constructor sets
		// every field to a non-null string.
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("formatID", cardData.formatID);
		table.put("finalMessage", cardData.finalMessage);
		table.put("encCardData", cardData.encCardData);
		table.put("encCardRandomNumber", cardData.encCardRandomNumber);
		table.put("ksn", cardData.ksn);
		table.put("encPan", cardData.encPan);
		table.put("encPanRandomNumber", cardData.encPanRandomNumber);
		table.put("panSequenceNumber", cardData.panSequenceNumber);
		table.put("expiryDate", cardData.expiryDate);
		table.put("macData", cardData.macData);
		table.put("macRandomNumber", cardData.macRandomNumber);

		String content = "";
		content += "formatID: " + cardData.formatID + "\r\n";
		content += "finalMessage: " + cardData.finalMessage + "\r\n";
		content += "encCardData: " + cardData.encCardData + "\r\n";
		content += "encCardRandomNumber: " + cardData.encCardRandomNumber + "\r\n";
		content += "ksn: " + cardData.ksn + "\r\n";
		content += "encPan: " + cardData.encPan + "\r\n";
		content += "encPanRandomNumber: " + cardData.encPanRandomNumber + "\r\n";
		content += "panSequenceNumber: " + cardData.panSequenceNumber + "\r\n";
		content += "expiryDate: " + cardData.expiryDate + "\r\n";
		content += "macData: " + cardData.macData + "\r\n";
		content += "macRandomNumber: " + cardData.macRandomNumber + "\r\n";
		LogUtil.trace();
		return table;
	}

}
