/*
 * Feeds the home drag-and-drop grid with the menu entries whose ids are listed in
 * HPZaker.itemOrder, using each id directly as an index into HPZaker.entries. buildPages makes the
 * pages from itemOrder: one page normally, or pages of six in FlipperLayout.editMode. refreshPages
 * re-reads itemOrder later. view() makes an icon per entry wired to ItemClickListener and, outside
 * edit mode, to ItemLongClickListener. Drag reorders rewrite itemOrder through swapItems, and a
 * drop on the remove zone arrives as two deleteItem calls that take the entry's id out of
 * itemOrder.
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

/**
 * Adapter for the home grid of selected menu entries; HPZaker.itemOrder holds their ids as
 * strings in display order.
 */
public final class ZakerGridAdapter implements PagedDragDropGridAdapter {
    private Context context;
    /**
     * Id of the last element of HPZaker.entries; refreshPages also uses it as an index into
     * entries.
     */
    private int lastEntryId = -1;
    /**
     * ItemLongClickListener forwards long presses to this grid.
     */
    PagedDragDropGrid grid;
    List<Page> pages = null;
    ScrollPageView dataSet = null;
    /**
     * Entry marked by the first deleteItem call, cleared by the second.
     */
    private MenuEntry pendingDelete = null;
    /**
     * True between the two deleteItem calls.
     */
    private boolean deleting = false;

    public ZakerGridAdapter(Context context, PagedDragDropGrid pagedDragDropGrid) {
        // The last entry in entries is kept apart; refreshPages always puts it at the end.
        // Throws if entries is empty.
        this.lastEntryId = HPZaker.entries.get(HPZaker.entries.size() - 1).id;
        this.context = context;
        this.grid = pagedDragDropGrid;
        buildPages();
    }

    @Override
    public final int rowCount() {
        return -1;
    }

    @Override
    public final int columnCount() {
        return -1;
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
        // Draws the entry's homeIcon and homeLabel rather than its icon and label.
        MainImageButton icon = new MainImageButton(this.context, null, entry.homeIcon, 2, entry.homeLabel, -1);
        pageItemContainer.addView(icon);
        // Height is the icon's buttonWidth plus the fifth_dp dimension.
        LinearLayout.LayoutParams containerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, icon.buttonWidth + this.context.getResources().getDimensionPixelSize(R.dimen.fifth_dp));
        // View.setBackground exists only from API 16, so older devices keep the default
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pageItemContainer.setBackground(this.context.getResources().getDrawable(R.drawable.list_selector_holo_light));
        }
        pageItemContainer.setClickable(true);
        icon.setClickable(true);
        // Long-press dragging is offered only outside edit mode and never on the page's last item:
        // with 5 items, positions 0 to 3 get it and position 4 does not.
        if (!(FlipperLayout.editMode || positionInPage == this.pages.get(pageNumber).getItems().size() - 1)) {
            icon.setLongClickable(true);
            icon.setOnLongClickListener(new ItemLongClickListener(this));
        }
        // Clicks are wired on every icon, even where dragging is not.
        icon.setOnClickListener(new ItemClickListener(this, entry));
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
        // While a delete is pending, only the page changes and itemOrder keeps its old order.
        if (!this.deleting) {
            List<Item> items = this.pages.get(pageNumber).getItems();
            HPZaker.itemOrder = new ArrayList();
            // Rebuilds itemOrder from the page's new order, e.g. items with ids 4,1,7 give
            // "4","1","7".
            for (int i = 0; i < items.size(); i++) {
                HPZaker.itemOrder.add(((MenuEntry) items.get(i)).id + "");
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
     * Works in two calls: the first marks the entry and blocks order saving, the second removes
     * the page's last item and drops the marked id from itemOrder.
     */
    @Override
    public final void deleteItem(int i, int position) {
        if (this.pendingDelete == null) {
            this.deleting = true;
            this.pendingDelete = (MenuEntry) this.pages.get(i).getItems().get(position);
        } else {
            // Removes the page's last item, not the item at the marked position.
            this.pages.get(i).deleteItem(this.pages.get(i).getItems().size() - 1);
            // itemOrder holds strings, so remove(Object) drops the first matching id by value
            // rather than by index.
            if (HPZaker.itemOrder.contains(this.pendingDelete.id + "")) {
                HPZaker.itemOrder.remove(this.pendingDelete.id + "");
            }
            this.pendingDelete = null;
            this.deleting = false;
        }
    }

    @Override
    public final int deleteDropZoneLocation() {
        return 2;
    }

    @Override
    public final Bitmap showRemoveDropZone() {
        // A skin asset is tried first, then the bundled andr_delete drawable; null is returned if
        // neither loads.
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
     * In edit mode itemOrder is split into pages of 6 entries, e.g. 14 ids give pages of 6, 6
     * and 2; otherwise all go on one page.
     */
    private void buildPages() {
        this.pages = new ArrayList();
        Page p = null;
        List<Item> items = null;
        if (!FlipperLayout.editMode) {
            p = new Page();
            items = new ArrayList();
        }
        for (int i = 0; i < HPZaker.itemOrder.size(); i++) {
            if (FlipperLayout.editMode && i % 6 == 0) {
                if (!(p == null || items == null)) {
                    p.setItems(items);
                    this.pages.add(p);
                }
                p = new Page();
                items = new ArrayList();
            }
            // Ids are used directly as indexes into entries, so an entry's id must equal its
            // position there.
            items.add(HPZaker.entries.get(Integer.parseInt(HPZaker.itemOrder.get(i))));
        }
        // With edit mode on and no selected ids, p is still null here, so an empty page is made.
        if (p == null) {
            p = new Page();
            items = new ArrayList();
        }
        p.setItems(items);
        this.pages.add(p);
    }

    /**
     * Outside edit mode, page 0 is refilled in place, other pages are untouched, and the entry
     * with lastEntryId goes last even when itemOrder lacks its id: itemOrder "2","9","5" with
     * lastEntryId 9 gives entries 2, 5, 9.
     */
    public final void refreshPages() {
        // Edit mode rebuilds every page from itemOrder, six entries per page.
        if (FlipperLayout.editMode) {
            buildPages();
            return;
        }
        Page p = this.pages.get(0);
        List<Item> items = new ArrayList();
        for (String i : HPZaker.itemOrder) {
            // Integer.parseInt throws NumberFormatException on an id that is not a number.
            int currId = Integer.parseInt(i);
            if (this.lastEntryId != currId) {
                items.add(HPZaker.entries.get(currId));
            }
        }
        items.add(HPZaker.entries.get(this.lastEntryId));
        p.setItems(items);
    }
}
