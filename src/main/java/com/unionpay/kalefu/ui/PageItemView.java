package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.MenuEntry;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * One menu row with an icon, name, divider, optional group header and add/done toggle.
 */
public final class PageItemView extends LinearLayout
{
  PageItemHolder holder = null;
  final ScrollPageView page;

  public PageItemView(ScrollPageView paramScrollPageView, Context paramContext)
  {
    super(paramContext, null);
    this.page = paramScrollPageView;
  }

  /**
   * Each call inflates a new row layout into this view, so calling it again adds children instead
   * of replacing them.
   */
  public final View bindItem(int paramInt)
  {
    this.holder = new PageItemHolder(this.page, (byte)0);
    MenuEntry localMenuEntry = (MenuEntry)this.page.items.get(paramInt);
    View localView = this.page.inflater.inflate(R.layout.rightsimple, this);
    this.holder.iconView = ((ImageView)localView.findViewById(R.id.ivItem));
    this.holder.nameView = ((TextView)localView.findViewById(R.id.tv));
    this.holder.doneView = ((ImageView)localView.findViewById(R.id.iv2));
    this.holder.lineView = ((ImageView)localView.findViewById(R.id.ivSpaceLine));
    // The done image is set first; setChecked below picks the final icon.
    Drawable localDrawable1 = ErrorLogger.loadSkinDrawable("main/main_done.png", this.page.context);
    if (localDrawable1 != null)
    {
      this.holder.doneView.setImageDrawable(localDrawable1);
      localDrawable1.setCallback(null);
    }
    String str1 = ErrorLogger.getSkinValue("main/main_color.txt", "main_line_color", this.page.context);
    if (str1 != null)
      this.holder.lineView.setBackgroundColor(Color.parseColor(str1));
    this.holder.titleView = ((TextView)localView.findViewById(R.id.main_title_style));
    this.holder.titleBarView = localView.findViewById(R.id.llTitle);
    localView.setTag(this.holder);
    // A missing icon image is only logged by the entry code; the row is still built.
    Drawable localDrawable3 = ErrorLogger.loadSkinDrawable(localMenuEntry.icon, this.page.context);
    if (localDrawable3 == null)
      ErrorLogger.logDebug("PageItemView", localMenuEntry.functionId);
    else
      this.holder.iconView.setImageDrawable(localDrawable3);
    // The header background path comes from the view's tag in the layout; if it cannot be loaded,
    // a default resource is used.
    String str2 = (String)this.holder.titleBarView.getTag();
    if (str2 != null)
    {
      Drawable localDrawable2 = ErrorLogger.loadSkinDrawable(str2, this.page.context);
      if (localDrawable2 != null)
        this.holder.titleBarView.setBackgroundDrawable(localDrawable2);
      else
        this.holder.titleBarView.setBackgroundResource(R.drawable.classify_ds);
    }
    this.holder.nameView.setText(localMenuEntry.title);
    String str3 = ErrorLogger.getSkinValue("main/main_color.txt", "main_Application_font_color", this.page.context);
    if (str3 != null)
      this.holder.nameView.setTextColor(Color.parseColor(str3));
    // the divider is hidden on the last row and above a row that starts a new group
    if ((paramInt != this.page.items.size() - 1) && ((paramInt + 1 >= this.page.items.size()) || (((MenuEntry)this.page.items.get(paramInt + 1)).groupTitle == null)))
      this.holder.lineView.setVisibility(View.VISIBLE);
    else
      this.holder.lineView.setVisibility(View.GONE);
    // A header is shown only for entries that begin a group.
    if (localMenuEntry.groupTitle != null)
    {
      this.holder.titleBarView.setVisibility(View.VISIBLE);
      this.holder.titleView.setText(localMenuEntry.groupTitle);
      String str4 = ErrorLogger.getSkinValue("main/main_color.txt", "main_title_bg_color", this.page.context);
      String str5 = ErrorLogger.getSkinValue("main/main_color.txt", "main_title_bg_font_color", this.page.context);
      if (str4 != null)
        this.holder.titleView.setBackgroundColor(Color.parseColor(str4));
      if (str5 != null)
        this.holder.titleView.setTextColor(Color.parseColor(str5));
    }
    else
    {
      this.holder.titleBarView.setVisibility(View.GONE);
    }
    // The checked state is keyed by the row index as a string, so it follows position, not entry.
    if (HPZaker.itemOrder.contains("" + paramInt))
      setChecked(true);
    else
      setChecked(false);
    this.holder.doneView.setOnClickListener(new PageItemClickListener(this, paramInt));
    return localView;
  }

  /**
   * Swaps the toggle icon and keeps the last loaded drawable on the page.
   */
  public final void setChecked(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.page.doneDrawable = ErrorLogger.loadSkinDrawable("main/main_done.png", this.page.context);
      if (this.page.doneDrawable != null)
        this.holder.doneView.setImageDrawable(this.page.doneDrawable);
    }
    else
    {
      this.page.addDrawable = ErrorLogger.loadSkinDrawable("main/main_add.png", this.page.context);
      if (this.page.addDrawable != null)
        this.holder.doneView.setImageDrawable(this.page.addDrawable);
    }
  }
}
