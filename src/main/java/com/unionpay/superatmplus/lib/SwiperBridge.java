package com.unionpay.superatmplus.lib;

import com.unionpay.superatmplus.SwiperController;
import com.unionpay.superatmplus.model.TransactionData;
import com.unionpay.superatmplus.swipe.PosResultReporter;

public final class SwiperBridge implements ConnectorCallback
{
	public final void startSwipe()
	{
		SwiperController.bbposSwiper.startCardCheck();
	}


	public final void sendCommand(String paramString, int paramInt)
	{
		PosResultReporter.status = paramInt;
	    TransactionData localTransactionData = new TransactionData();
	    localTransactionData.setServiceInfo(paramString);
	    SwiperController.bbposSwiper.startTransaction(localTransactionData);
	}

	public final void purchase(String paramString, TransactionData paramTransactionData)
	{
		SwiperController.bbposSwiper.prepareTransaction(paramString, paramTransactionData);
	}

	public final void cancelSwipe()
	{
		SwiperController.bbposSwiper.swiper.finish();
	}

	public final void encryptData(String paramString, TransactionData paramTransactionData)
	{
		SwiperController.bbposSwiper.startEmvProcess(paramString, paramTransactionData);
	}
}
