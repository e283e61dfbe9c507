package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;
import d.a.a.c.g;

/**
 * Shows a captcha image. Tapping the view or setting "text" draws a new one.
 */
public class ActivationView extends LinearLayout
  implements AttributeHost
{
  ImageView imageView;
  private TextView textView;

  public ActivationView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");
    View localView = localLayoutInflater.inflate(2130903143, this);
    this.imageView = ((ImageView)findViewById(2131100066));
    this.textView = ((TextView)findViewById(2131099850));
    localView.setOnClickListener(new ActivationRefreshClickListener(this));
    refreshImage();
  }

  private void refreshImage()
  {
    Bitmap localBitmap = CaptchaImageGenerator.getInstance().createBitmap();
    this.imageView.setImageBitmap(localBitmap);
  }

  @Override
  public final Object getProperty(BaseActivity paramBaseActivity, View paramView, String paramString)
  {
    int i = paramString.compareTo("text");
    // Reading "text" returns the shared generator's current code, not what the user typed. Any
    // other name gives an empty string.
    return i == 0 ? CaptchaImageGenerator.getInstance().getCode() : "";
  }

  @Override
  public final void setAttributes(BaseActivity paramBaseActivity, View paramView, g paramDataTable)
  {
  }

  @Override
  public final boolean setProperty(BaseActivity paramBaseActivity, View paramView, String paramString, Object paramObject)
  {
    // For "text" the value itself is ignored; setting it only draws a new image.
    boolean i = false;
    int j = paramString.compareTo("text");
    if (j == 0)
    {
      refreshImage();
      i = true;
    }
    return i;
  }
}
