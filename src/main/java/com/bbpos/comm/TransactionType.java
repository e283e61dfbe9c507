/*
 * Kinds of transaction; SwitchMaps.transactionTypeMap builds its switch map from these values.
 */
package com.bbpos.comm;

public enum TransactionType {
	GOODS, SERVICES, CASHBACK, INQUIRY, TRANSFER, PAYMENT, REFUND
}
