package com.bbpos.comm;

import com.bbpos.wisepad.WisePadController;

/**
 * Case numbers of the vendor-SDK switches in ReaderController (a constant's position, counted
 * from 1), and the currency characters in the vendor SDK's type.
 */
final class SwitchMaps {

	/**
	 * Follows TransactionType's declaration order, so inserting or reordering a constant changes
	 * the case numbers.
	 */
	static int[] transactionTypeMap() {
		return EnumConverter.positions(TransactionType.values());
	}

	static int[] emvOptionMap() {
		return EnumConverter.positions(EmvOption.values());
	}

	static int[] cardModeMap() {
		return EnumConverter.positions(CardMode.values());
	}

	/**
	 * A null array gives null. Each name must exist in the vendor enum, or valueOf throws
	 * IllegalArgumentException.
	 */
	static WisePadController.CurrencyCharacter[] convertCharacters(CurrencySymbol[] symbols) {
		if (symbols == null) {
			return null;
		}
		WisePadController.CurrencyCharacter[] result = new WisePadController.CurrencyCharacter[symbols.length];
		for (int i = 0; i < symbols.length; i++) {
			result[i] = WisePadController.CurrencyCharacter.valueOf(symbols[i].name());
		}
		return result;
	}
}
