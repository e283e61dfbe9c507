package com.unionpay.kalefu.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Loads skin resources from named paths into views. The int arguments are passed straight through
 * to the implementation.
 */
public abstract interface SkinResourceLoader
{
  public abstract void applyBackground(String paramString, View paramView);

  public abstract void applyBackgroundSized(String paramString, View paramView, int paramInt1, int paramInt2);

  public abstract void applyImage(String paramString, ImageView paramImageView, int paramInt1, int paramInt2);

  public abstract Drawable loadDrawable(String paramString, View paramView, int paramInt);

  public abstract Drawable loadDrawableSized(String paramString, View paramView, int paramInt1, int paramInt2);

  public abstract Drawable loadImageDrawable(String paramString, ImageView paramImageView, int paramInt);

  /**
   * Loads text from the given path into the text view and returns it.
   */
  public abstract String loadText(String paramString, TextView paramTextView);

  /**
   * Looks up a key in a config file and applies the value to the text view.
   */
  public abstract String loadConfigText(String paramString1, String paramString2, TextView paramTextView);

  public abstract String loadConfigValue(String paramString1, String paramString2, View paramView);
}
