package com.midario.client.frame.ui;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;

import d.a.a.c.c_2;
import d.a.a.c.g;

/**
 * Represents a button in the alert dialog/ waiting dialog.
 */
public final class DialogCommand {

	private int labelRes = -1;
	/**
	 * The label text.
	 */
	private String label = "";
	
	/**
	 * The (optional) ID parameter sent to the callback.
	 */
	private String id = "";
	
	/**
	 * The callback invoked when the user clicks on the dialog button.
	 */
	private c_2 onClick = null;
	
	/**
	 * Retrieves the command label.
	 */
	public final String getLabel() {
		return label;
	}
	
	/**
	 * Populates from button definition
	 */
	public final void load(final g params) {
		String s = ResponseParser.getString(params, "id",
				null);
				if(s != null)
					id = s;
				s = ResponseParser.getString(params, "label",
						null);
				if(s != null) {
					// A label that names a string resource is shown localized; otherwise the text
					// is used as given.
					labelRes = ClientEngine.getInstance().getResourceId(s, "string");
					if (labelRes>0) {
						label = ClientEngine.getInstance().getResourceString(labelRes);
					} else {
						label = s;
					}
				}
				final c_2 tmp = ResponseParser.getFunction(params,
						"onclick");
				if(tmp != null)
					onClick = tmp;
	}
	
	/**
	 * Plays the dialog button callback.
	 */
	public final void invoke() {
		if(onClick != null)
			ClientEngine.getInstance().runInActivity(onClick, new Object[] { id });
	}
}
