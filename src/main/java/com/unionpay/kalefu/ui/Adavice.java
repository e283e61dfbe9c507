/*
 * An image view that swings by rotation. It is hidden when FlipperLayout.isWideLayout is set and
 * loads its image through ViewImageHelper. The constructor starts a 1 s rotation from 0 to -10
 * degrees with an AdaviceAnimationListener (step 1). It also builds keyframes, a list of
 * AdaviceItem angle pairs, and starts an AdaviceUpdateRunnable on its own thread.
 * checkMarketEventUpdate compares the server's Last-Modified time with a stored time. setAnimating
 * stops the swing or restarts it, and onFinished reloads the image.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.support.Notifier;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Adavice extends ImageView
  implements Notifier
{
  /**
   * Static and reset to null right after each start, so it is non-null only while animateRotation
   * runs.
   */
  public static Animation currentAnimation = null;
  /**
   * Shared by all instances; it stays -1 until some Adavice gets its first onSizeChanged.
   */
  public static int height = -1;
  private Drawable background;
  /**
   * Preferences key under which the last seen Last-Modified value is stored as a decimal string.
   */
  String timeKey = "MARKETEVENT_TIME";
  ArrayList<AdaviceItem> keyframes;
  private ViewImageHelper skinManager;

  public Adavice(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    if (FlipperLayout.isWideLayout)
      setVisibility(View.GONE);
    this.skinManager = ViewImageHelper.getInstance();
    this.skinManager.loadImage(this, R.drawable.ad, "main/ad.png", true);
    this.keyframes = new ArrayList<AdaviceItem>();
    // Each item gets a from angle, a to angle, an int and a delay. The angle pairs shrink from
    // -10/9 down to 1/0, and the last entry repeats -10/9 with a 10000 ms delay.
    this.keyframes.add(new AdaviceItem(this, -10.0F, 9.0F, 2, 0L));
    this.keyframes.add(new AdaviceItem(this, 9.0F, -8.0F, 3, 0L));
    this.keyframes.add(new AdaviceItem(this, -8.0F, 6.0F, 4, 0L));
    this.keyframes.add(new AdaviceItem(this, 6.0F, -4.0F, 5, 0L));
    this.keyframes.add(new AdaviceItem(this, -4.0F, 3.0F, 6, 0L));
    this.keyframes.add(new AdaviceItem(this, 3.0F, -2.0F, 7, 0L));
    this.keyframes.add(new AdaviceItem(this, -2.0F, 1.0F, 8, 0L));
    this.keyframes.add(new AdaviceItem(this, 1.0F, 0.0F, 9, 0L));
    this.keyframes.add(new AdaviceItem(this, -10.0F, 9.0F, 2, 10000L));
    animateRotation(0.0F, -10.0F, new AdaviceAnimationListener(this, 1), 0L);
    // Runs on a plain background thread, not the UI thread.
    new Thread(new AdaviceUpdateRunnable(this)).start();
  }

  // Clears the "firstPrompt" flag when the server's resource is newer than the stored timestamp, then stores the new one.
  static void checkMarketEventUpdate(Adavice adavice)
  {
    try
    {
      // Any exception, including a malformed URL or a network failure, is caught and only printed.
      HttpURLConnection connection = (HttpURLConnection)new URL(WelcomeActivity.marketEventUrl).openConnection();
      connection.connect();
      if (connection.getResponseCode() == 200)
      {
        long lastModified = connection.getLastModified();
        Object storedTime = ClientEngine.getInstance().loadFromPrefs(adavice.timeKey);
        // With no stored time, the flag is left alone and only the new time is saved. Example:
        // stored 1000 and server 2000 clear firstPrompt and store 2000. getLastModified returns 0
        // when the header is absent, and 0 is not greater than any stored non-negative time. A
        // stored value that is not a number makes parseLong throw, which skips the save.
        if ((storedTime != null) && (lastModified > Long.parseLong(storedTime.toString())))
          ClientEngine.getInstance().saveToPrefs("firstPrompt", null);
        ClientEngine.getInstance().saveToPrefs(adavice.timeKey, "" + lastModified);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * A RotateAnimation built from two angles pivots at the view's top-left corner. fillAfter keeps
   * the final angle after the 1000 ms run, and startOffset delays the start.
   */
  public final void animateRotation(float fromDegrees, float toDegrees, AdaviceAnimationListener listener, long startOffset)
  {
    currentAnimation = new RotateAnimation(fromDegrees, toDegrees);
    currentAnimation.setDuration(1000L);
    currentAnimation.setFillAfter(true);
    currentAnimation.setStartOffset(startOffset);
    currentAnimation.setAnimationListener(listener);
    startAnimation(currentAnimation);
    currentAnimation = null;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // Publishes the laid-out height through the static field.
    height = getHeight();
  }

  @Override
  public final void onFinished()
  {
    Logger.logError("TTT", "hhhhh");
    // When notified, reloads the image from the "main/ad.png" path.
    this.skinManager.loadPlaceholderImage(this, "main/ad.png");
  }

  /**
   * true clears any running animation; false restarts the -10 to 9 degree swing with listener step
   * 2.
   */
  protected final void setAnimating(boolean stopped)
  {
    if (stopped)
      clearAnimation();
    else
    {
      animateRotation(-10.0F, 9.0F, new AdaviceAnimationListener(this, 2), 0L);
    }
  }

  @Override
  public void setOnClickListener(View.OnClickListener listener)
  {
    // Every listener is wrapped in a ClickListenerWrapper that also holds this view, so the raw
    // listener is never installed directly.
    super.setOnClickListener(new ClickListenerWrapper(this, listener));
  }
}
