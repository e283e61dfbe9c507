/*
 * Clickable row that inflates card_time_item, keeps the cardtype string array in options and
 * reports the tag of its accountName label as its "text". Clicks go to CardTimeTypeClickListener,
 * which receives this view.
 */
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

public class CardTimeType extends LinearLayout
    implements AttributeHost
{
    public String selectedValue = null;
    String[] options;
    private LayoutInflater inflater;
    TextView label;

    public CardTimeType(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        // The View constructor has already applied any android:tag from XML, so a tag given there
        // becomes the initial selectedValue; a tag that isn't a String fails the cast.
        Object tag = getTag();
        if (tag != null)
            this.selectedValue = ((String)tag);
        this.options = getResources().getStringArray(R.array.cardtype);
        this.inflater.inflate(R.layout.card_time_item, this);
        this.label = ((TextView)findViewById(R.id.accountName));
        setOnClickListener(new CardTimeTypeClickListener(this));
    }

    @Override
    public final Object getProperty(BaseActivity activity, View view, String key)
    {
        String tag = null;
        if (key.compareTo("text") == 0)
        {
            // Returns the label's tag, not its displayed text; any other key gives null.
            tag = (String)this.label.getTag();
            Log.e("Tag", ">>>>>>>>>>>>>:" + tag);
        }
        return tag;
    }

    /**
     * Attributes are ignored here, and setProperty returns false for every key.
     */
    @Override
    public final void setAttributes(BaseActivity activity, View view, g table)
    {
    }

    @Override
    public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
    {
        return false;
    }
}
