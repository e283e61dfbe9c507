/*
 * Contract for loading skin resources by path onto views. It covers setting backgrounds and images
 * while taking fallback resource ids, loading drawables either plain or with a dpi argument, and
 * reading text or a configuration value by resource and attribute key.
 */
package com.unionpay.kalefu.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract interface SkinResourceLoader
{
  public abstract void applyBackground(String resource, View view);

  public abstract void applyBackgroundSized(String resource, View view, int normalDefault, int pressedDefault);

  public abstract void applyImage(String resource, ImageView imageView, int normalDefault, int pressedDefault);

  public abstract Drawable loadDrawable(String resource, View view, int defaultResourceId);

  public abstract Drawable loadDrawableSized(String resource, View view, int defaultResourceId, int dpi);

  public abstract Drawable loadImageDrawable(String resource, ImageView imageView, int defaultResourceId);

  public abstract String loadText(String resource, TextView textView);

  public abstract String loadConfigText(String resource, String attr, TextView textView);

  public abstract String loadConfigValue(String resource, String attr, View view);
}
