/*
 * A LinearLayout that inflates adaviceview and attaches an AdaviceViewHideCallback to its
 * MultiDirectionSlidingDrawer. It publishes the drawer's handle, an Adavice, through the static
 * adView field.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.unionpay.superatmplus.R;

public class AdaviceView extends LinearLayout
{
  public static Adavice adView = null;
  private MultiDirectionSlidingDrawer drawer;

  public AdaviceView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.adaviceview, this);
    this.drawer = ((MultiDirectionSlidingDrawer)findViewById(R.id.drawer));
    this.drawer.setDrawerListener(new AdaviceViewHideCallback(this));
    // Static, so the most recently constructed AdaviceView determines adView; the drawer keeps its
    // listener after the field is nulled.
    adView = (Adavice)findViewById(R.id.handle);
    this.drawer = null;
  }
}
