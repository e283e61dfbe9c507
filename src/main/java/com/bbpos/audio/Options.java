package com.bbpos.audio;

/**
 * Transaction type; the wire type byte is chosen in TransactionController.buildTransactionData.
 */
public enum Options {
	/**
	 * Names must match TransactionType's constants; EventConverter converts by name.
	 */
	GOODS, SERVICES, CASHBACK, INQUIRY, TRANSFER, PAYMENT, REFUND
}
