package com.midario.client.frame.ui;

import d.a.a.c.c_2;

/**
 * Represents an item in a list menu.
 */
final class ListItem {
	/**
	 * Constructs the object.
	 */
	ListItem(DialogController controller) {
		// Id and callback stay null unless the item definition supplies them.
		owner = controller;
		id = null;
		onClick = null;
	}
	
	/**
	 * Back-reference to the dialog controller.
	 */
	final DialogController owner;
		
	/**
	 * The (optional) ID parameter sent to the callback.
	 */
	String id;
	
	/**
	 * The callback invoked when the user clicks on the list menu item.
	 */
	c_2 onClick;
}
