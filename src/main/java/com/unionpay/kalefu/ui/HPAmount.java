/*
 * Amount entry panel built from XML: it inflates its layout, attaches a text watcher to the amount
 * field and gives the confirm and cancel buttons the increment and decrement listeners, each
 * holding this view. getProperty returns the field's current text whatever key is asked. Only the
 * AttributeSet constructor inflates the layout and sets amountInput, which getProperty reads.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.midario.client.frame.BaseActivity;

public class HPAmount extends BlankRelativeLayout
{
  private Button cancelButton;
  private Button confirmButton;
  EditText amountInput;
  int amountLength;

  public HPAmount(Context context)
  {
    super(context);
  }

  public HPAmount(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.hp_amount_layout, this);
    
    this.confirmButton = ((SkinButton)findViewById(R.id.entry_btn_confirm));
    this.cancelButton = ((SkinButton)findViewById(R.id.entry_btn_cancel));
    this.amountInput = ((EditText)findViewById(R.id.modifyamount));
    
    this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
    this.confirmButton.setOnClickListener(new AmountIncrementListener(this));
    this.cancelButton.setOnClickListener(new AmountDecrementListener(this));
  }

  public HPAmount(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public final Object getProperty(BaseActivity activity, View view, String key)
  {
    return this.amountInput.getText().toString();
  }
}
