package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;

/**
 * Password field with a clear button that takes focus as soon as it is built.
 */
public class AccountPWDEdit extends LinearLayout
{
  private LayoutInflater inflater;
  EditText passwordField;
  ImageView clearButton;
  int[] dotDrawables = { 2130837812, 2130837813, 2130837814, 2130837815, 2130837816, 2130837817, 2130837818 };

  public AccountPWDEdit(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.inflater = LayoutInflater.from(paramContext);
    this.inflater.inflate(2130903043, this);
    this.passwordField = ((EditText)findViewById(2131099675));
    this.clearButton = ((ImageView)findViewById(2131099674));
    this.clearButton.setOnClickListener(new PwdEditFocusListener(this));
    this.passwordField.setOnFocusChangeListener(new AccountPwdFocusListener(this));
    this.passwordField.requestFocus();
    this.passwordField.addTextChangedListener(new PwdTextWatcher(this));
    // The task runs once, 400 ms later, on the Timer's own background thread rather than the UI
    // thread.
    new Timer().schedule(new InputMethodShowTask(this), 400L);
  }

  public final String getPassword()
  {
    return this.passwordField.getText().toString();
  }
}
