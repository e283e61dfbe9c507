/*
 * Shows a list of image addresses as a horizontal pager, two images per page, with a row of
 * indicator dots below it. setProperty with "items" reads the strings from a g table and builds
 * the pages through buildPages. It then installs the pager adapter, the dots and a page-change
 * listener, and passes the same table to the ListSwiperSmall found in the host activity.
 * currentIndex is a cursor that buildPages advances across its loop, and pageViews collects the
 * finished pages.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.ui.image.ErrorLogger;
import com.unionpay.superatmplus.ui.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import d.a.a.c.g;

public class BuySwiper extends LinearLayoutWidget
{
    private Context context = null;
    List<View> pageViews = null;
    private ViewPager viewPager = null;
    LinearLayout indicatorLayout = null;
    List<String> items = null;
    private ImageLoader imageLoader = null;
    /**
     * Position of the next item buildPages will place; setItems resets it to 0 before building.
     */
    private int currentIndex = 0;

    public BuySwiper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.buy_top, this);
        this.viewPager = ((ViewPager)findViewById(R.id.viewPager));
        // The pager is a third of WelcomeActivity.screenHeight by integer division, e.g. 1920
        // gives 640.
        this.viewPager.getLayoutParams().height = (WelcomeActivity.screenHeight / 3);
        this.indicatorLayout = ((LinearLayout)findViewById(R.id.llTips));
        this.pageViews = new ArrayList();
    }

    /**
     * Walks items two at a time, giving each page the images at currentIndex and currentIndex+1,
     * so n items give n/2 pages rounded up. With 3 items, page one shows items 0 and 1; then item
     * 2 fills the first slot, currentIndex reaches 3 and the loop breaks to the single-item
     * ending. With 2 items, the third pass inflates a page, sees currentIndex 2 and returns
     * without adding it.
     */
    private void buildPages()
    {
        LinearLayout page;
        ImageView secondImage;
        while (true)
        {
            page = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.swiper_item, null);
            ImageView firstImage = (ImageView)page.findViewById(R.id.iv_swiper1);
            secondImage = (ImageView)page.findViewById(R.id.iv_swiper2);
            // Tags are set before the bounds check, so a second slot's tag can be one past the
            // last item.
            firstImage.setTag(Integer.valueOf(this.currentIndex));
            secondImage.setTag(Integer.valueOf(1 + this.currentIndex));
            bindClick(firstImage);
            bindClick(secondImage);
            if (this.currentIndex >= this.items.size())
                return;
            // Uses the imageLoader created in setProperty, and the item string is passed as both
            // of the first two arguments.
            this.imageLoader.displayImage(this.items.get(this.currentIndex), this.items.get(this.currentIndex), firstImage, new BannerImageLoader(this));
            this.currentIndex = (1 + this.currentIndex);
            if (this.currentIndex >= this.items.size())
                break;
            this.imageLoader.displayImage(this.items.get(this.currentIndex), this.items.get(this.currentIndex), secondImage, new ThumbImageLoader(this));
            this.currentIndex = (1 + this.currentIndex);
            this.pageViews.add(page);
        }
        // The last page has only one item: hide the empty second slot
        secondImage.setVisibility(View.GONE);
        ((View)secondImage.getParent()).setVisibility(View.INVISIBLE);
        this.pageViews.add(page);
    }

    private void bindClick(View view)
    {
        view.setOnClickListener(new PicClickListener(this));
    }

    /**
     * Adds one dot with the point01 drawable and five_dp padding on each side; if the drawable
     * can't be loaded, the dot stays an empty ImageView.
     */
    private void addDot(LinearLayout indicators)
    {
        ImageView dot = new ImageView(this.context);
        Drawable image = ErrorLogger.getRawDrawable(R.drawable.point01);
        if (image != null)
            dot.setImageDrawable(image);
        dot.setPadding(getResources().getDimensionPixelSize(R.dimen.five_dp), 0, getResources().getDimensionPixelSize(R.dimen.five_dp), 0);
        indicators.addView(dot);
    }

    /**
     * Same as addDot but with the point02 drawable.
     */
    final void addSelectedDot(LinearLayout indicators)
    {
        ImageView dot = new ImageView(this.context);
        Drawable image = ErrorLogger.getRawDrawable(R.drawable.point02);
        if (image != null)
            dot.setImageDrawable(image);
        dot.setPadding(getResources().getDimensionPixelSize(R.dimen.five_dp), 0, getResources().getDimensionPixelSize(R.dimen.five_dp), 0);
        indicators.addView(dot);
    }

    // Gives the helper classes of this package access to addDot
    static void appendDot(BuySwiper swiper, LinearLayout indicators)
    {
        swiper.addDot(indicators);
    }

    @Override
    public final Object getProperty(BaseActivity activity, View view, String key)
    {
        // Only "selectedindex" is answered, by asking the ListSwiperSmall with id
        // lvChooseColorSmall in the host activity; any other key gives null.
        Object value = null;
        if (key.equals("selectedindex"))
            value = ((ListSwiperSmall)ClientEngine.getInstance().getHostActivity().findViewById(R.id.lvChooseColorSmall)).getProperty(activity, null, key);
        return value;
    }

    /**
     * Rebuilds the pages from a plain list. An empty list clears pageViews but leaves the pager
     * and dots as they were. buildPages needs imageLoader, which only setProperty creates.
     */
    public final void setItems(List<String> items)
    {
        this.currentIndex = 0;
        this.pageViews = new ArrayList();
        this.items = items;
        if (items.size() <= 0)
            return;
        buildPages();
        this.viewPager.setAdapter(new BuySwiperPagerAdapter(this, this.pageViews));
        this.indicatorLayout.removeAllViews();
        // One dot per page: the first gets point01 and every later one gets point02.
        for (int i = 0; i < this.pageViews.size(); i++)
            if (i == 0)
                addDot(this.indicatorLayout);
            else
                addSelectedDot(this.indicatorLayout);
    }

    @Override
    public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
    {
        if (key.equals("items"))
        {
            g table = (g)value;
            if (table != null)
            {
                this.items = new ArrayList();
                // The table is 1-based: entries 1 through table.b() inclusive are read, and each
                // is cast to String.
                for (int j = 1; j <= table.b(); j++)
                {
                    String item = (String)table.a(j);
                    this.items.add(item);
                }
                // An empty table leaves the pager, the dots and the small swiper untouched.
                if (this.items.size() > 0)
                {
                    this.pageViews = new ArrayList();
                    this.imageLoader = new ImageLoader();
                    buildPages();
                    this.viewPager.setAdapter(new BuySwiperPagerAdapter(this, this.pageViews));
                    this.indicatorLayout.removeAllViews();
                    for (int i = 0; i < this.pageViews.size(); i++)
                        if (i == 0)
                            addDot(this.indicatorLayout);
                        else
                            addSelectedDot(this.indicatorLayout);
                    this.viewPager.setOnPageChangeListener(new PagerChangeListener(this, (byte) 0));
                    Object smallSwiper = ClientEngine.getInstance().getHostActivity().findViewById(R.id.lvChooseColorSmall);
                    ((ListSwiperSmall) smallSwiper).setProperty(activity, null, "items", table);
                }
            }
        }
        // Always returns false, even when the items were applied.
        return false;
    }
}
