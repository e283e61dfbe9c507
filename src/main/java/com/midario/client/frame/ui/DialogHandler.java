/*
 * Lets other code take over dialog commands before DialogController builds its own.
 */
package com.midario.client.frame.ui;

public interface DialogHandler {
	boolean handleCommand(String title,
			  String message,
			  String type,
			  String img,
			  String imgName,
			  DialogCommand[] buttons);
	
	void reset();
}
