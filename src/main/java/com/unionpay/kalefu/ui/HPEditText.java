/*
 * EditText that attaches a CardNumberFormatWatcher to itself; the static appendText adds o's
 * string form to accumulatedText and returns the new value.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HPEditText extends EditText
{
  boolean isFormatting = false;
  String accumulatedText = "";

  public HPEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    addTextChangedListener(new CardNumberFormatWatcher(this));
  }

  static String appendText(HPEditText text, Object o) {
    return text.accumulatedText = text.accumulatedText + o;
  }
  
}
