/*
 * Feeds the add-project drag-and-drop grid with the menu entries not yet chosen for the home grid.
 * buildPages runs once in the constructor and puts every entry whose id is missing from
 * HPZaker.itemOrder on a single page, and view() turns each into an icon whose click goes to
 * ProjectItemClickListener. A drop on the remove zone arrives as two deleteItem calls, and between
 * them the adding flag stops swapItems from rewriting HPZaker.itemOrder. HPZaker.entries and
 * HPZaker.itemOrder are static state that ZakerGridAdapter reads and writes too.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import ca.laplanete.mobile.pageddragdropgrid.Item;
import ca.laplanete.mobile.pageddragdropgrid.Page;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.MenuEntry;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ProjectGridAdapter implements PagedDragDropGridAdapter {
    final HPZakerAddProject project;
    private Context context;
    /**
     * Pages of the grid; buildPages sets it to a list holding one page.
     */
    List<Page> pages = null;
    ScrollPageView dataSet = null;
    PagedDragDropGrid grid;
    /**
     * Entry taken by the first deleteItem call; stays non-null until the second call clears it.
     */
    private MenuEntry pendingAdd = null;
    /**
     * True between the two deleteItem calls; swapItems then leaves HPZaker.itemOrder alone.
     */
    private boolean adding = false;

    public ProjectGridAdapter(HPZakerAddProject hPZakerAddProject, Context context, PagedDragDropGrid pagedDragDropGrid) {
        this.project = hPZakerAddProject;
        this.context = context;
        this.grid = pagedDragDropGrid;
        buildPages();
    }

    @Override
    public final int rowCount() {
        // Counts all entries, not just the ones shown: for example, 10 entries over 3 columns give
        // ceil(3.33) = 4 rows.
        return (int) Math.ceil(HPZaker.entries.size() / (double) columnCount());
    }

    @Override
    public final int columnCount() {
        return 3;
    }

    @Override
    public final int pageCount() {
        return this.pages.size();
    }

    @Override
    public final int getMaxPageSize() {
        return HPZaker.entries.size();
    }

    @Override
    public final View view(int pageNumber, int positionInPage) {
        LinearLayout pageItemContainer = new LinearLayout(this.context);
        pageItemContainer.setOrientation(LinearLayout.VERTICAL);
        MenuEntry entry = (MenuEntry) getItemsInPage(pageNumber).get(positionInPage);
        MainImageButton icon = new MainImageButton(this.context, null, entry.icon, 3, entry.label, -1);
        pageItemContainer.addView(icon);
        // Container height is the icon's buttonWidth plus the fifth_dp dimension, and its width
        // wraps the content.
        LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, icon.buttonWidth + this.context.getResources().getDimensionPixelSize(R.dimen.fifth_dp));
        // View.setBackground exists only from API 16, so older devices keep the default
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pageItemContainer.setBackground(this.context.getResources().getDrawable(R.drawable.list_selector_holo_light));
        }
        pageItemContainer.setClickable(true);
        icon.setClickable(true);
        icon.setOnClickListener(new ProjectItemClickListener(this, pageItemContainer));
        pageItemContainer.setLayoutParams(containerLayout);
        return pageItemContainer;
    }

    @Override
    public final int itemCountInPage(int pageNumber) {
        return getItemsInPage(pageNumber).size();
    }

    @Override
    public final void swapItems(int pageNumber, int fromPosition, int toPosition) {
        this.pages.get(pageNumber).swapItems(fromPosition, toPosition);
        // Outside an add, itemOrder is replaced with the ids of this page's items in their new
        // order, as strings.
        if (!this.adding) {
            List<Item> items = this.pages.get(pageNumber).getItems();
            HPZaker.itemOrder = new ArrayList();
            for (Item i : items) {
                HPZaker.itemOrder.add(((MenuEntry) i).id + "");
            }
        }
    }

    @Override
    public final void moveItemToNextPage(int pageNumber, int positionInPage) {
        int next = pageNumber + 1;
        // Without a later page the item stays where it is.
        if (next < pageCount()) {
            Page from = this.pages.get(pageNumber);
            getPage(next).addItem(from.removeItem(positionInPage));
        }
    }

    @Override
    public final void moveItemToPreviousPage(int pageNumber, int positionInPage) {
        int previous = pageNumber - 1;
        // Without an earlier page the item stays where it is.
        if (previous >= 0) {
            Page from = this.pages.get(pageNumber);
            getPage(previous).addItem(from.removeItem(positionInPage));
        }
    }

    @Override
    public final boolean isLastCanMove() {
        return false;
    }

    /**
     * Here a drop adds the entry: the first call marks it and appends its id to itemOrder once;
     * the second removes the page's last item and ends the add.
     */
    @Override
    public final void deleteItem(int i, int position) {
        if (this.pendingAdd == null) {
            this.adding = true;
            this.pendingAdd = (MenuEntry) this.pages.get(i).getItems().get(position);
            if (!HPZaker.itemOrder.contains(this.pendingAdd.id + "")) {
                HPZaker.itemOrder.add(this.pendingAdd.id + "");
            }
        } else {
            // The page's last item is removed, whatever position is passed.
            this.pages.get(i).deleteItem(this.pages.get(i).getItems().size() - 1);
            this.pendingAdd = null;
            this.adding = false;
        }
    }

    @Override
    public final int deleteDropZoneLocation() {
        return 2;
    }

    @Override
    public final Bitmap showRemoveDropZone() {
        // A skin asset is tried first, then the bundled andr_delete drawable; null is returned if
        // neither loads, and the result is cast to BitmapDrawable.
        Drawable d = ErrorLogger.loadSkinDrawable("main/andr_delete.png", ClientEngine.getInstance().getActivity());
        if (d == null) {
            d = ErrorLogger.getRawDrawable(R.drawable.andr_delete);
        }
        if (d != null) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            // The drawable's callback is cleared before only its bitmap is returned.
            d.setCallback(null);
            return bitmap;
        }
        return null;
    }

    private List<Item> getItemsInPage(int pageNumber) {
        // Page numbers past the end give an empty list instead of an exception.
        if (this.pages.size() > pageNumber) {
            return this.pages.get(pageNumber).getItems();
        }
        return Collections.emptyList();
    }

    private Page getPage(int whichPage) {
        return this.pages.get(whichPage);
    }

    /**
     * Example: entries with ids 0 to 4 and itemOrder "1","3" give one page holding entries 0, 2
     * and 4.
     */
    private void buildPages() {
        this.pages = new ArrayList();
        Page p = new Page();
        List<Item> items = new ArrayList();
        // Only entries whose id is absent from itemOrder are listed, in entries order.
        for (MenuEntry i : HPZaker.entries) {
            if (!HPZaker.itemOrder.contains(i.id + "")) {
                items.add(i);
            }
        }
        p.setItems(items);
        this.pages.add(p);
    }
}
