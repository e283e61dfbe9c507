/*
 * A text view styled through the shared ThemeDrawableLoader, using its tag as the key. The style
 * is reapplied on onFinished, and any four-character text is shown as two lines of two.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.unionpay.superatmplus.support.Notifier;

public class TYTextView extends TextView implements Notifier
{
    private SkinResourceLoader mSkinLoader = ThemeDrawableLoader.getInstance();
    private Context mContext = null;
    
    public TYTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        mContext = context;
        applyTagFont();
    }
    
    private void applyTagFont()
    {
        // The tag is cast to String, so a tag of another type throws ClassCastException.
        mSkinLoader.loadDrawable((String)getTag(), this, -1);
    }
    
    @Override
    public final void onFinished()
    {
        Context context = mContext;
        applyTagFont();
    }
    
    @Override
    public void setText(CharSequence text, BufferType type)
    {
        CharSequence buf = text;
        // For example, "ABCD" becomes "AB\nCD". Null text and other lengths pass through
        // unchanged.
        if (text != null && text.length() == 4)
        {
            buf = text.toString().substring(0, 2) + "\n" + text.toString().substring(2, 4);
            super.setText(buf, type);
        }
        else
        {
            super.setText(text, type);
        }
    }
}
