/*
 * A scrollable menu page that lists every HPZaker entry except the last as a PageItemView row
 * under a title. It implements Notifier's onFinished: the first call builds the container and the
 * rows, and later calls re-skin the title and rebind each row. The rows share this view's context,
 * inflater, handler, Timer and done/add drawables, and they reach the HPZaker grid through
 * getZaker.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.Item;

import com.unionpay.superatmplus.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class ScrollPageView extends ScrollView
  implements com.unionpay.superatmplus.support.Notifier
{
  Drawable addDrawable;
  Context context;
  Handler handler;
  LayoutInflater inflater;
  List<Item> items;
  Drawable doneDrawable;
  /**
   * Shared by every row. PageItemClickListener cancels and replaces it on each newly recorded tap.
   */
  Timer timer;
  private LinearLayout container;
  private List<PageItemView> itemViews;
  private HPZaker zaker;
  private TextView titleView;

  protected ScrollPageView()
  {
    super(null);
  }

  /**
   * The list of the menu entries but the last (the add tile, which the home grid keeps apart), so
   * a row's index is its entry's id.
   */
  public ScrollPageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.handler = new Handler();
    // The entries are copied into a new list, so later changes to HPZaker.entries do not affect
    // it. HPZaker.entries must be non-empty, because subList(0, -1) throws.
    this.items = new ArrayList<Item>(HPZaker.entries.subList(0, HPZaker.entries.size() - 1));
  }

  public final HPZaker getZaker()
  {
    // The grid is found once, by going three parents up to a FlipperLayout and searching for
    // hpZaker, and is then cached. This depends on that exact nesting of views.
    if (this.zaker == null)
      this.zaker = (HPZaker)((FlipperLayout)getParent().getParent().getParent()).findViewById(R.id.hpZaker);
    return this.zaker;
  }

  public final void onFinished()
  {
    // A null itemViews marks the first call. Later calls reuse the rows that already exist.
    if (this.itemViews == null)
    {
      this.container = new LinearLayout(this.context);
      this.container.setOrientation(LinearLayout.VERTICAL);
      // Inflating with the container as root attaches the title layout first, making it child 0.
      // That is why the rebind loop below starts at i + 1.
      this.titleView = ((TextView)this.inflater.inflate(R.layout.mainright_item, this.container).findViewById(R.id.right_title));
      ViewImageHelper.getInstance().loadTextWithFallback(this.titleView, "main/main_color.txt", "main_Application_font_color");
      this.itemViews = new ArrayList();
      
      int i = 0;
      
      while (i < this.items.size())
      {
        // Example: with 6 items, six rows are created and the container's children become the
        // title followed by rows 0 through 5.
        PageItemView itemView = new PageItemView(this,this.context);
        itemView.bindItem(i);
        this.itemViews.add(itemView);
        this.container.addView(itemView);
        i++;
      }
      addView(this.container);
      return;
    }
    if (this.titleView != null)
      ViewImageHelper.getInstance().loadTextWithFallback(this.titleView, "main/main_color.txt", "main_Application_font_color");
    int i = 0;
    while (i < this.items.size())
    {
      // child 0 is the title inflated above the item rows
      PageItemView itemView = (PageItemView)this.container.getChildAt(i + 1);
      itemView.bindItem(i);
      if (HPZaker.itemOrder.contains("" + i))
        itemView.setChecked(true);
      else
        itemView.setChecked(false);
      i++;
    }
  }
}
