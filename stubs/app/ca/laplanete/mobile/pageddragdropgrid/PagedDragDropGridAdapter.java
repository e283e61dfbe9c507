/*
 * Stand-in for the adapter interface of the paged drag-and-drop grid library (ca.laplanete.mobile.
 * pageddragdropgrid, customised by this app), written from the app's implementers.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Supplies the pages and tiles of a PagedDragDropGrid and applies the moves the user makes.
 */
public interface PagedDragDropGridAdapter {

	/** Rows of a page, or -1 to let the grid fit them to the tiles. */
	int rowCount();

	/** Columns of a page, or -1 to let the grid fit as many as the width holds. */
	int columnCount();

	int pageCount();

	/** Most tiles a page holds. */
	int getMaxPageSize();

	View view(int pageNumber, int positionInPage);

	int itemCountInPage(int pageNumber);

	void swapItems(int pageNumber, int fromPosition, int toPosition);

	void moveItemToNextPage(int pageNumber, int positionInPage);

	void moveItemToPreviousPage(int pageNumber, int positionInPage);

	/** Whether the last tile of a page may be dragged or swapped. */
	boolean isLastCanMove();

	/**
	 * Called twice for a tile dropped on the drop zone: first with its position, then, after the
	 * grid has swapped it to the end of its page, with the last position.
	 */
	void deleteItem(int pageNumber, int positionInPage);

	/** 1 puts the drop zone at the top of the grid, any other value at the bottom. */
	int deleteDropZoneLocation();

	/** Image shown in the drop zone while a tile is dragged. */
	Bitmap showRemoveDropZone();
}
