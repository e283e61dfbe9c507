package com.unionpay.superatmplus;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.unionpay.superatmplus.plugin.VposPlugin;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * 开启成功Task
 *
 */
final class OpenSuccessTask implements Runnable
{
	final SwiperCardPasswordActivity activity;

	OpenSuccessTask(SwiperCardPasswordActivity activity)
	{
		this.activity = activity;
	}

	public final void run()
	{
		// Sets the open-success flag before anything else, so code reached from the connect
		// callback below already sees it.
		ClientEngine.getInstance().putData("onOpenAndEnableSuccess", "1");
		if (ClientEngine.getInstance().getTopPage() != null)
		{
			// The connect callback fires only when a top page, a swiper buffer and a registered
			// callback all exist. The buffer is passed as its string form.
			if (SwiperController.swiperBuffer != null)
				if (VposPlugin.isConnectCallback != null)
					ClientEngine.getInstance().runInActivity(
							VposPlugin.isConnectCallback, new Object[] { Double.valueOf(1.0D), String.valueOf(SwiperController.swiperBuffer) });
		}
		// Only pattern "KT01" marks the session as KT, switches to the kt skin and schedules the
		// activity to finish. A null pattern counts as non-KT.
		if (this.activity.pattern != null && this.activity.pattern.equals("KT01"))
		{
			DataCodec.getInstance().globals.put("isKt", "1");
			ErrorLogger.ktMode = true;
			// The kt reader's skin is unpacked and switched to (SkinHandler).
			this.activity.uiHandler.sendEmptyMessage(0);
			this.activity.scheduleFinish();
		}
		else
		{
			DataCodec.getInstance().globals.put("isKt", "0");
		}
	}
}
