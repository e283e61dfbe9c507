package com.midario.client.frame.ui;

/**
 * Dismiss dialog on the UI thread.
 */
final class DismissRunnable implements Runnable {
	/**
	 * Constructs the object.
	 */
	DismissRunnable(DialogController controller) {
		owner = controller;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Cancel, not dismiss, so each dialog's cancel listener also clears the controller's
		// fields.
		if(owner.dialog != null)
			owner.dialog.cancel();
		if(owner.alertDialog != null)
			owner.alertDialog.cancel();
		if(owner.progressDialog != null)
			owner.progressDialog.cancel();
		
		// Clears the shared instance so getInstance returns null until a new controller is built.
		DialogController.instance = null;
	}
	
	/**
	 * Back-reference to the dialog controller.
	 */
	final DialogController owner;
}
