/*
 * Feeds keys from a CustomCreditKeyBoard into its amountInput field. onTextEntered inserts at the
 * cursor unless the field holds exactly 10 characters, onCancel deletes before the cursor, and
 * onConfirm dismisses the keyboard.
 */
package com.unionpay.kalefu.ui;

import android.text.Editable;

final class KeyBoardInputListener implements ValueCallback {
    final CustomCreditKeyBoard keyboard;

    KeyBoardInputListener(CustomCreditKeyBoard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onConfirm() {
        this.keyboard.dismiss();
    }

    @Override
    public final void onTextEntered(String value) {
        String edittext_string = this.keyboard.amountInput.getText().toString();
        int i = this.keyboard.amountInput.getSelectionStart();
        if (this.keyboard.amountInput.getText().toString().length() == 10) {
            // input is full
        } else if (i > 0) {
            String temp =
                    edittext_string.substring(0, i) + value + edittext_string.substring(i, edittext_string.length());
            this.keyboard.amountInput.setText(temp);
            this.keyboard.amountInput.setSelection(i + 1);
        } else if (i != 0 || edittext_string.length() <= 0) {
            String temp = edittext_string + value;
            this.keyboard.amountInput.setText(temp);
            this.keyboard.amountInput.setSelection(temp.length());
        } else {
            String temp = value + edittext_string;
            this.keyboard.amountInput.setText(temp);
            this.keyboard.amountInput.setSelection(1);
        }
    }

    @Override
    public final void onCancel() {
        Editable editable = this.keyboard.amountInput.getText();
        int i = this.keyboard.amountInput.getSelectionStart();
        if (i != 0) {
            if (editable != null && editable.length() > 0 && i > 0) {
                // A space before the cursor is removed together with the character before it: "12
                // 3" with the cursor at 3 becomes "13", and the cursor ends at 1.
                if (editable.toString().substring(i - 1, i).equals(" ")) {
                    editable.delete(i - 2, i);
                    i--;
                } else {
                    editable.delete(i - 1, i);
                }
            }
            this.keyboard.amountInput.setText(editable.toString());
            this.keyboard.amountInput.setSelection(i - 1);
        }
    }
}
