/*
 * A captcha-style control made of an image and a label, inflated from imagebtn. The image shows a
 * bitmap from the shared CaptchaImageGenerator. Both a click on the view and setProperty("text")
 * draw a new bitmap. getProperty("text") returns the generator's current code, which is what the
 * bound form reads back.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.R;
import d.a.a.c.g;

public class ActivationView extends LinearLayout
  implements AttributeHost
{
  ImageView imageView;
  private TextView textView;

  public ActivationView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Because this is passed as the root, inflate attaches the layout and returns this view, so
    // the click listener covers the whole control.
    View root = inflater.inflate(R.layout.imagebtn, this);
    this.imageView = ((ImageView)findViewById(R.id.imageView1));
    this.textView = ((TextView)findViewById(R.id.textView1));
    root.setOnClickListener(new ActivationRefreshClickListener(this));
    refreshImage();
  }

  private void refreshImage()
  {
    this.imageView.setImageBitmap(CaptchaImageGenerator.getInstance().createBitmap());
  }

  @Override
  public final Object getProperty(BaseActivity activity, View view, String key)
  {
    // Any key other than "text" yields "", not null.
    return key.compareTo("text") == 0 ? CaptchaImageGenerator.getInstance().getCode() : "";
  }

  @Override
  public final void setAttributes(BaseActivity activity, View view, g table)
  {
  }

  @Override
  public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
  {
    boolean handled = false;
    // The value is ignored; setting "text" only triggers a fresh image.
    if (key.compareTo("text") == 0)
    {
      refreshImage();
      handled = true;
    }
    return handled;
  }
}
