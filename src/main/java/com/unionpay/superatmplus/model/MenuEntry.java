package com.unionpay.superatmplus.model;

import ca.laplanete.mobile.pageddragdropgrid.Item;

/**
 * One main-menu tile (HPZaker.entries): its number, text, group title, the page item its click
 * runs, and its images for the home grid and for the add-project list, each as a skin image path
 * with a bundled drawable as fallback.
 */
public final class MenuEntry extends Item {

	/**
	 * The tile's number; the image and text fields below are fixed once built.
	 */
	public final int id;
	/** Bundled image of the home grid. */
	public final int homeLabel;
	public final String title;
	/** Title of the group this tile starts, or null. */
	public final String groupTitle;
	/** Page item id the tile stands for, handed to toFunctionPage. */
	public final String functionId;
	/** Bundled image of the add-project list. */
	public final int label;
	/** Skin image of the home grid. */
	public final String homeIcon;
	/** Skin image of the add-project list. */
	public final String icon;

	/**
	 * Argument order is id, homeLabel, title, groupTitle, functionId, label, homeIcon, icon. The
	 * two int drawables and the two String paths are easy to swap unnoticed.
	 */
	public MenuEntry(int id, int homeLabel, String title, String groupTitle, String functionId,
			int label, String homeIcon, String icon) {
		this.id = id;
		this.homeLabel = homeLabel;
		this.title = title;
		this.groupTitle = groupTitle;
		this.functionId = functionId;
		this.label = label;
		this.homeIcon = homeIcon;
		this.icon = icon;
	}
}
