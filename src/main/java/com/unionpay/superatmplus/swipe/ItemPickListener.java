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
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		this.owner.swiper.selectApplication(paramInt);
		this.dialog.dismiss();
	}
}
