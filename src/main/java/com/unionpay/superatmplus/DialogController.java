package com.unionpay.superatmplus;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.DialogCommand;
import com.midario.client.frame.ui.DialogHandler;
import com.unionpay.kalefu.ui.DialogBuilder;
import com.unionpay.kalefu.ui.LoadingDialogHelper;

/**
 * Turns framework dialog commands into dialogs kept in the shared static
 * ContactSlideActivity.dialog, so at most one is tracked at a time.
 */
final class DialogController implements DialogHandler {
	final ContactSlideActivity activity;

	DialogController(ContactSlideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void reset() {
		Logger.logDebug("Test", "removeDialog============");
		if (ContactSlideActivity.dialog != null)
			ContactSlideActivity.dialog.cancel();
	}

	@Override
	public boolean handleCommand(String title,
			String content, String loadding, String model,
			String image, DialogCommand[] list) {
		// Returns false only for "showwaiting"; every other path reports the command as handled.
		boolean flag = true;
		// A non-null model always gets a loading dialog, whatever loadding holds; a dialog still
		// showing is cancelled first so it is replaced instead of stacking, and a failure is only
		// printed.
		if (model != null) {
			try {
				this.reset();
				ContactSlideActivity.dialog = new LoadingDialogHelper(ClientEngine
						.getInstance().getActivity(), content).showDialog();
			} catch (java.lang.Exception e) {
				e.printStackTrace();
			}
		} else if (loadding.compareTo("showwaiting") == 0) {
			flag = false;
		} else {
			if (loadding.startsWith("progressbarwaiting")) {
				Logger.logDebug("Test", "removeDialog============" + loadding);
				// The old dialog is cancelled first so the progress dialog replaces it instead of
				// stacking.
				this.reset();
				ContactSlideActivity.dialog = ContactSlideActivity.createWaitingDialog(
						title, content, list);
				ContactSlideActivity.dialog.show();
			} else {
				// Content starting with "http" opens a page instead of a dialog.
				if (content != null && content.startsWith("http")) {
					activity.openUrlDialog(content);
				} else {
					// A dialog still showing is cancelled first so the new message replaces it
					// instead of stacking.
					this.reset();
					if (ContactSlideActivity.dialog == null
							|| !ContactSlideActivity.dialog.isShowing()) {
						ContactSlideActivity.dialog = 
								new DialogBuilder(ClientEngine
										.getInstance().getActivity())
										.setTitle(title)
										.setImage(image)
										.setContent(content)
										.setActions(list)
										.create();
					}
					ContactSlideActivity.dialog
							.setOnKeyListener(new DialogKeyListener(this));
					ContactSlideActivity.dialog.show();
				}

			}
		}
		return flag;
	}
}
