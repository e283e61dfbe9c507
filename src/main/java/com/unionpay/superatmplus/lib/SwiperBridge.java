package com.unionpay.superatmplus.lib;

import com.unionpay.superatmplus.SwiperController;
import com.unionpay.superatmplus.model.TransactionData;
import com.unionpay.superatmplus.swipe.PosResultReporter;

public final class SwiperBridge implements ConnectorCallback
{
	public final void onStart()
	{
		SwiperController.bbposSwiper.startCardCheck();
	}


	public final void onError(String paramString, int paramInt)
	{
		PosResultReporter.status = paramInt;
	    TransactionData localTransactionData = new TransactionData();
	    localTransactionData.setMerchant(paramString);
	    SwiperController.bbposSwiper.startTransaction(localTransactionData);
	}

	public final void onSuccess(String paramString, TransactionData paramTransactionData)
	{
		SwiperController.bbposSwiper.prepareTransaction(paramString, paramTransactionData);
	}

	public final void onFinish()
	{
		SwiperController.bbposSwiper.swiper.finish();
	}

	public final void onData(String paramString, TransactionData paramTransactionData)
	{
		SwiperController.bbposSwiper.startEmvProcess(paramString, paramTransactionData);
	}
}
