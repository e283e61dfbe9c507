/*
 * Builds one row of the ScrollPageView menu list. bindItem inflates the row layout into this view
 * and fills it from the page's entry at the given position. It applies skin images and colours
 * read through ErrorLogger, and shows a group header when the entry has a groupTitle. It then sets
 * the toggle icon from HPZaker.itemOrder. Taps on the toggle go to PageItemClickListener, and
 * setChecked switches between the done and add images, storing each one on the shared page.
 */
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

public final class PageItemView extends LinearLayout
{
  PageItemHolder holder = null;
  final ScrollPageView page;

  public PageItemView(ScrollPageView page, Context context)
  {
    super(context, null);
    this.page = page;
  }

  public final View bindItem(int position)
  {
    this.holder = new PageItemHolder(this.page, (byte)0);
    MenuEntry entry = (MenuEntry)this.page.items.get(position);
    // Because inflate is given a non-null root, it attaches the layout to this view and returns
    // the root. So row is this view, and the findViewById calls search its whole subtree.
    View row = this.page.inflater.inflate(R.layout.rightsimple, this);
    this.holder.iconView = ((ImageView)row.findViewById(R.id.ivItem));
    this.holder.nameView = ((TextView)row.findViewById(R.id.tv));
    this.holder.doneView = ((ImageView)row.findViewById(R.id.iv2));
    this.holder.lineView = ((ImageView)row.findViewById(R.id.ivSpaceLine));
    // The done image set here is temporary: setChecked, called further down, replaces it with the
    // image for the row's real state.
    Drawable doneDrawable = ErrorLogger.loadSkinDrawable("main/main_done.png", this.page.context);
    if (doneDrawable != null)
    {
      this.holder.doneView.setImageDrawable(doneDrawable);
      doneDrawable.setCallback(null);
    }
    // Skin colours come back as strings for Color.parseColor, for example "#FF0000". A null lookup
    // leaves the layout's own colour in place.
    String lineColor = ErrorLogger.getSkinValue("main/main_color.txt", "main_line_color", this.page.context);
    if (lineColor != null)
      this.holder.lineView.setBackgroundColor(Color.parseColor(lineColor));
    this.holder.titleView = ((TextView)row.findViewById(R.id.main_title_style));
    this.holder.titleBarView = row.findViewById(R.id.llTitle);
    row.setTag(this.holder);
    Drawable icon = ErrorLogger.loadSkinDrawable(entry.icon, this.page.context);
    // If the skin has no icon for the entry, its functionId is logged and the layout's default
    // image stays.
    if (icon == null)
      ErrorLogger.logDebug("PageItemView", entry.functionId);
    else
      this.holder.iconView.setImageDrawable(icon);
    // The title bar's tag, set in the layout, holds a skin image path. If loading it fails, the
    // bundled classify_ds background is used instead.
    String headerImage = (String)this.holder.titleBarView.getTag();
    if (headerImage != null)
    {
      Drawable headerBackground = ErrorLogger.loadSkinDrawable(headerImage, this.page.context);
      if (headerBackground != null)
        this.holder.titleBarView.setBackgroundDrawable(headerBackground);
      else
        this.holder.titleBarView.setBackgroundResource(R.drawable.classify_ds);
    }
    this.holder.nameView.setText(entry.title);
    String nameColor = ErrorLogger.getSkinValue("main/main_color.txt", "main_Application_font_color", this.page.context);
    if (nameColor != null)
      this.holder.nameView.setTextColor(Color.parseColor(nameColor));
    // the divider is hidden on the last row and above a row that starts a new group
    if ((position != this.page.items.size() - 1) && ((position + 1 >= this.page.items.size()) || (((MenuEntry)this.page.items.get(position + 1)).groupTitle == null)))
      this.holder.lineView.setVisibility(View.VISIBLE);
    else
      this.holder.lineView.setVisibility(View.GONE);
    if (entry.groupTitle != null)
    {
      this.holder.titleBarView.setVisibility(View.VISIBLE);
      this.holder.titleView.setText(entry.groupTitle);
      String titleBackgroundColor = ErrorLogger.getSkinValue("main/main_color.txt", "main_title_bg_color", this.page.context);
      String titleColor = ErrorLogger.getSkinValue("main/main_color.txt", "main_title_bg_font_color", this.page.context);
      if (titleBackgroundColor != null)
        this.holder.titleView.setBackgroundColor(Color.parseColor(titleBackgroundColor));
      if (titleColor != null)
        this.holder.titleView.setTextColor(Color.parseColor(titleColor));
    }
    else
    {
      this.holder.titleBarView.setVisibility(View.GONE);
    }
    // This lookup uses the same string-index keys that PageItemClickListener adds.
    if (HPZaker.itemOrder.contains("" + position))
      setChecked(true);
    else
      setChecked(false);
    // Each bind attaches a new listener that carries this row's position.
    this.holder.doneView.setOnClickListener(new PageItemClickListener(this, position));
    return row;
  }

  /**
   * Each call reloads the drawable and stores it on the page. The page's doneDrawable and
   * addDrawable are shared by all rows and are overwritten by whichever row was set last.
   */
  public final void setChecked(boolean checked)
  {
    if (checked)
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
