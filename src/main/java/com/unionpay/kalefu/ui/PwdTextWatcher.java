/*
 * Watches the text of AccountPWDEdit. On each change it sets clearButton's image to the
 * dotDrawables entry indexed by the current text length.
 */
package com.unionpay.kalefu.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PwdTextWatcher
  implements TextWatcher
{
  final AccountPWDEdit edit;

  PwdTextWatcher(AccountPWDEdit edit)
  {
    this.edit = edit;
  }

  public final void afterTextChanged(Editable s)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Example: three characters select dotDrawables[3]. The array needs one more entry than the
    // longest allowed input, or this index goes out of bounds.
    this.edit.clearButton.setImageResource(this.edit.dotDrawables[s.length()]);
  }
}
