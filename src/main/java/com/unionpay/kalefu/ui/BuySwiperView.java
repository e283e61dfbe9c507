package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;

/**
 * Option form behind a slip toggle. getProperty serialises the chosen options as text.
 */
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
    /**
     * Both flags start true, so a checked toggle with no changes yields "1≈1≈".
     */
    boolean firstFlag = true;
    boolean secondFlag = true;

    public BuySwiperView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        paramContext.getSystemService("layout_inflater");
        LayoutInflater.from(paramContext).inflate(2130903080, this);
        this.slipButton = ((SlipButton)findViewById(2131099818));
        this.slipButton.resetChecked();
        this.firstButton = ((Button)findViewById(2131099830));
        this.secondButton = ((Button)findViewById(2131099831));
        this.secondOptionLayout = ((LinearLayout)findViewById(2131099832));
        this.firstOptionLayout = ((LinearLayout)findViewById(2131099829));
        this.headerLayout = ((LinearLayout)findViewById(2131099819));
        this.removeButton = ((Button)findViewById(2131099821));
        this.addButton = ((Button)findViewById(2131099820));
        this.footerLayout = ((LinearLayout)findViewById(2131099822));
        this.addButton.setOnClickListener(new ExpandClickListener(this));
        this.removeButton.setOnClickListener(new CollapseClickListener(this));
        this.removeButton = ((Button)findViewById(2131099821));
        this.slipButton.setOnToggleListener(new BuySwiperVisibilityListener(this));
        this.firstButton.setOnClickListener(new BuySwiperShowClickListener(this));
        this.secondButton.setOnClickListener(new BuySwiperHideClickListener(this));
    }

    /**
     * Returns null unless the name is "text" and the slip button is checked. For example, with
     * firstFlag false, fields a to f and secondFlag true, the result is "2≈a≈b≈c≈d≈e≈f1≈".
     */
    @Override
    public final Object getProperty(BaseActivity paramBaseActivity, View paramView, String paramString)
    {
        Object localObject = null;
        if (paramString.equals("text") && this.slipButton.isChecked())
        {
            StringBuilder localStringBuilder = new StringBuilder();
            if (this.firstFlag)
            {
                localStringBuilder.append("1≈");
            }
            else
            {
                localStringBuilder.append("2≈");
                String str7 = ((EditText)findViewById(2131099823)).getText().toString();
                String str8 = ((EditText)findViewById(2131099824)).getText().toString();
                String str9 = ((EditText)findViewById(2131099825)).getText().toString();
                String str10 = ((EditText)findViewById(2131099826)).getText().toString();
                String str11 = ((EditText)findViewById(2131099827)).getText().toString();
                String str12 = ((EditText)findViewById(2131099828)).getText().toString();
                // The six fields are joined with "≈", with no separator after the last one.
                String str13 = str7 + "≈" + str8 + "≈" + str9 + "≈" + str10 + "≈" + str11 + "≈" + str12;
                localStringBuilder.append(str13);
            }
            if (this.secondFlag)
                localStringBuilder.append("1≈");
            else
                localStringBuilder.append("2≈" + ((EditText)findViewById(2131099833)).getText().toString());
            localObject = localStringBuilder.toString();
        }
        return localObject;
    }

    @Override
    public final boolean setProperty(BaseActivity paramBaseActivity, View paramView, String paramString, Object paramObject)
    {
        return false;
    }
}
