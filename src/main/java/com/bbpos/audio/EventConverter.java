package com.bbpos.audio;

import com.bbpos.comm.CardMode;
import com.bbpos.comm.EmvOption;
import com.bbpos.comm.EmvTag;
import com.bbpos.comm.TransactionType;

import java.util.Hashtable;

/**
 * Currency exponents, and conversions between this SDK's types and the EMV controller's.
 */
final class EventConverter {
	/** Decimal places by ISO 4217 numeric currency code, padded to 4 digits. */
	static final Hashtable<String, Integer> exponents = new Hashtable<String, Integer>();

	static {
		// Keys are padded to four digits, so look up "0840", not "840"; codes absent here return
		// null.
		String[][] table = {{"0156", "2"}, {"0344", "2"}, {"0446", "2"}, {"0901", "2"}, {"0840", "2"}, {"0978", "2"},
				{"0826", "2"}, {"0392", "0"}, {"0410", "0"}};
		for (int i = 0; i < table.length; i++) {
			exponents.put(table[i][0], Integer.valueOf(table[i][1]));
		}
	}

	static CardMode toCardMode(CardCheckMode mode) {
		// Here and below, valueOf needs the same constant names in both enums; a missing name
		// throws IllegalArgumentException.
		return mode == null ? null : CardMode.valueOf(mode.name());
	}

	static CardCheckMode toCheckMode(CardMode mode) {
		return mode == null ? null : CardCheckMode.valueOf(mode.name());
	}

	static EmvOption toEmvOption(StartMode mode) {
		return mode == null ? null : EmvOption.valueOf(mode.name());
	}

	static TransactionType toTransactionType(Options type) {
		return type == null ? null : TransactionType.valueOf(type.name());
	}

	/** An EmvTag is a CardRecord. */
	static CardRecord toCardRecord(EmvTag tag) {
		// No conversion: the same object is returned.
		return tag;
	}
}
