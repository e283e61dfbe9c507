package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;

import com.unionpay.superatmplus.R;
import d.a.a.c.g;

/**
 * Picker whose options come from a string array. Clicks are handled by CardTimeTypeClickListener.
 */
public class CardTimeType extends LinearLayout
    implements AttributeHost
{
    public String selectedValue = null;
    String[] options;
    private LayoutInflater inflater;
    TextView label;

    public CardTimeType(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.inflater = LayoutInflater.from(paramContext);
        // Only a tag already present when the constructor runs becomes the initial selectedValue.
        Object localObject = getTag();
        if (localObject != null)
            this.selectedValue = ((String)localObject);
        this.options = getResources().getStringArray(R.array.cardtype);
        this.inflater.inflate(R.layout.card_time_item, this);
        this.label = ((TextView)findViewById(R.id.accountName));
        setOnClickListener(new CardTimeTypeClickListener(this));
    }

    /**
     * "text" returns the label's tag rather than its displayed text, and null when the label is
     * untagged.
     */
    @Override
    public final Object getProperty(BaseActivity paramBaseActivity, View paramView, String paramString)
    {
        String str = null;
        if (paramString.compareTo("text") == 0)
        {
            str = (String)this.label.getTag();
            Log.e("Tag", ">>>>>>>>>>>>>:" + str);
        }
        return str;
    }

    @Override
    public final void setAttributes(BaseActivity paramBaseActivity, View paramView, g paramTable)
    {
    }

    /**
     * No property can be set, so this always returns false.
     */
    @Override
    public final boolean setProperty(BaseActivity paramBaseActivity, View paramView, String paramString, Object paramObject)
    {
        return false;
    }
}
