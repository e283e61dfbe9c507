/*
 * A password field with a clear image, set up entirely in the constructor. The field gets a focus
 * listener, focus and a text watcher, and the image gets a click listener. An InputMethodShowTask
 * holding this view is then scheduled once, 400 ms later, on a java.util.Timer.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.unionpay.superatmplus.R;
import java.util.Timer;

public class AccountPWDEdit extends LinearLayout
{
  private LayoutInflater inflater;
  EditText passwordField;
  ImageView clearButton;
  /**
   * Seven drawable ids, iv0 to iv6, where index i holds ivi. This class itself does not read them.
   */
  int[] dotDrawables = { R.drawable.iv0, R.drawable.iv1, R.drawable.iv2, R.drawable.iv3, R.drawable.iv4, R.drawable.iv5, R.drawable.iv6 };

  public AccountPWDEdit(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.inflater = LayoutInflater.from(context);
    this.inflater.inflate(R.layout.account_edit, this);
    this.passwordField = ((EditText)findViewById(R.id.etPwd));
    this.clearButton = ((ImageView)findViewById(R.id.image_pwd));
    this.clearButton.setOnClickListener(new PwdEditFocusListener(this));
    this.passwordField.setOnFocusChangeListener(new AccountPwdFocusListener(this));
    // The focus listener is attached before focus is requested, so it is already in place for this
    // request.
    this.passwordField.requestFocus();
    this.passwordField.addTextChangedListener(new PwdTextWatcher(this));
    // The Timer runs the task on its own background thread, not the UI thread, and the Timer
    // object is not kept.
    new Timer().schedule(new InputMethodShowTask(this), 400L);
  }

  /**
   * Returns the field's current text, or "" when nothing is typed.
   */
  public final String getPassword()
  {
    return this.passwordField.getText().toString();
  }
}
