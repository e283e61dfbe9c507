/*
 * EditText that attaches an EditAmountTextWatcher, given this field, when built from XML
 * attributes.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HPEditTextAmount extends EditText
{
  public HPEditTextAmount(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    addTextChangedListener(new EditAmountTextWatcher(this));
  }
}
