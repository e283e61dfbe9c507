/*
 * Form widget with a slip toggle, two pairs of option buttons and a company-name field, whose
 * choices are read back as one "≈"-separated string. The constructor wires the buttons and the
 * toggle to listener classes that receive this view. firstFlag and secondFlag both start true and
 * pick the branches that getProperty takes.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.unionpay.superatmplus.R;

public class BuySwiperView extends LinearLayoutWidget
{
    private SlipButton slipButton;
    Button firstButton;
    Button secondButton;
    LinearLayout secondOptionLayout;
    LinearLayout firstOptionLayout;
    LinearLayout headerLayout;
    Button removeButton;
    Button addButton;
    LinearLayout footerLayout;
    boolean firstFlag = true;
    boolean secondFlag = true;

    public BuySwiperView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.buyswiperview, this);
        this.slipButton = ((SlipButton)findViewById(R.id.btn_needShown));
        this.slipButton.resetChecked();
        this.firstButton = ((Button)findViewById(R.id.btn_person));
        this.secondButton = ((Button)findViewById(R.id.btn_company));
        this.secondOptionLayout = ((LinearLayout)findViewById(R.id.ll_companyName));
        this.firstOptionLayout = ((LinearLayout)findViewById(R.id.InvType));
        this.headerLayout = ((LinearLayout)findViewById(R.id.ll_invoice));
        this.removeButton = ((Button)findViewById(R.id.btn_speciallInv));
        this.addButton = ((Button)findViewById(R.id.btn_normalInv));
        this.footerLayout = ((LinearLayout)findViewById(R.id.ll_invoiceInfomation));
        this.addButton.setOnClickListener(new ExpandClickListener(this));
        this.removeButton.setOnClickListener(new CollapseClickListener(this));
        this.slipButton.setOnToggleListener(new BuySwiperVisibilityListener(this));
        this.firstButton.setOnClickListener(new BuySwiperShowClickListener(this));
        this.secondButton.setOnClickListener(new BuySwiperHideClickListener(this));
    }

    @Override
    public final Object getProperty(BaseActivity activity, View view, String key)
    {
        Object value = null;
        // Returns null unless the key is "text" and the toggle is checked.
        if (key.equals("text") && this.slipButton.isChecked())
        {
            StringBuilder text = new StringBuilder();
            // true adds "1≈"; false adds "2≈" followed by the six tf fields joined by "≈", with no
            // separator after the last one.
            if (this.firstFlag)
            {
                text.append("1≈");
            }
            else
            {
                text.append("2≈");
                String field1 = ((EditText)findViewById(R.id.tf1)).getText().toString();
                String field2 = ((EditText)findViewById(R.id.tf2)).getText().toString();
                String field3 = ((EditText)findViewById(R.id.tf3)).getText().toString();
                String field4 = ((EditText)findViewById(R.id.tf4)).getText().toString();
                String field5 = ((EditText)findViewById(R.id.tf5)).getText().toString();
                String field6 = ((EditText)findViewById(R.id.tf6)).getText().toString();
                String fields = field1 + "≈" + field2 + "≈" + field3 + "≈" + field4 + "≈" + field5 + "≈" + field6;
                text.append(fields);
            }
            // The second part follows directly. With firstFlag false, secondFlag true and fields a
            // to f, the result is "2≈a≈b≈c≈d≈e≈f1≈". secondFlag false appends "2≈" and the
            // tfCompany text.
            if (this.secondFlag)
                text.append("1≈");
            else
                text.append("2≈" + ((EditText)findViewById(R.id.tfCompany)).getText().toString());
            value = text.toString();
        }
        return value;
    }

    @Override
    public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
    {
        // No property can be set; every key returns false.
        return false;
    }
}
