/*
 * Stand-in for the Page class of the paged drag-and-drop grid library (ca.laplanete.mobile.
 * pageddragdropgrid, customised by this app), written from the app's callers.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ordered tiles of one grid page.
 */
public class Page {

	private List<Item> items = new ArrayList<Item>();

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item removeItem(int position) {
		return items.remove(position);
	}

	public void deleteItem(int position) {
		items.remove(position);
	}

	public void swapItems(int first, int second) {
		Collections.swap(items, first, second);
	}
}
