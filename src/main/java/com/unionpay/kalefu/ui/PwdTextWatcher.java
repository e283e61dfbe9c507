package com.unionpay.kalefu.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Changes the password digit image to match the typed length.
 */
final class PwdTextWatcher
  implements TextWatcher
{
  final AccountPWDEdit edit;

  PwdTextWatcher(AccountPWDEdit paramAccountPWDEdit)
  {
    this.edit = paramAccountPWDEdit;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // The image array index is the current text length, so it needs at least maxLength + 1
    // entries.
    this.edit.clearButton.setImageResource(this.edit.dotDrawables[paramCharSequence.length()]);
  }
}
