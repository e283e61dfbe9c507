/*
 * List click listener that passes the clicked position to the owner's swiper as the selected
 * application, then closes the dialog.
 */
package com.unionpay.superatmplus.swipe;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ItemPickListener implements AdapterView.OnItemClickListener
{
	final SwiperEventHandler owner;
	final Dialog dialog;
	
	ItemPickListener(SwiperEventHandler owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.owner.swiper.selectApplication(position);
		this.dialog.dismiss();
	}
}
