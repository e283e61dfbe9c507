/*
 * Inflates a contact form with name and phone fields and a chooser image. A chooser click goes to
 * a PickContactListener that gets this view as its ResultCallback. onResult then fills in the
 * fields.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TrainContacts extends LinearLayout implements ResultCallback
{
    private EditText mName, mNum;
    private ImageView mChooser;
    
    public TrainContacts(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        @SuppressWarnings("unused")
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the form's views directly, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.train_contact_layout, this);
        
        mName = (EditText)findViewById(R.id.txt_typing);
        mNum = (EditText)findViewById(R.id.contact_phone_number);
        mChooser = (ImageView)findViewById(R.id.contact_chooser);
        mChooser.setOnClickListener(new PickContactListener(this));
    }
    
    @Override
    public final void onResult(String name, String number)
    {
        // Each field is replaced only when its string is non-empty, so an empty name or number
        // keeps whatever the user typed. The cursor is moved to the end of the new text.
        int len = name.length();
        if (len > 0 && !name.equals(""))
        {
            mName.setText(name);
            mName.setSelection(len);
        }
        
        // The phone number follows the same rule as the name, independently, so a result with only
        // a number still fills the phone field.
        len = number.length();
        if (len > 0 && !number.equals(""))
        {
            mNum.setText(number);
            mNum.setSelection(len);
        }
    }
    
}
