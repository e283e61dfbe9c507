/*
 * Implements ConnectorCallback by forwarding each request to the shared
 * SwiperController.bbposSwiper: card check, transaction start, transaction preparation, EMV
 * processing, and finishing its swiper, with no state kept here.
 */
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


	public final void sendCommand(String serviceInfo, int status)
	{
		// Recorded in the shared PosResultReporter.status before the transaction starts; the
		// transaction carries only the service info.
		PosResultReporter.status = status;
	    TransactionData transaction = new TransactionData();
	    transaction.setServiceInfo(serviceInfo);
	    SwiperController.bbposSwiper.startTransaction(transaction);
	}

	public final void purchase(String typeCode, TransactionData transaction)
	{
		SwiperController.bbposSwiper.prepareTransaction(typeCode, transaction);
	}

	public final void cancelSwipe()
	{
		SwiperController.bbposSwiper.swiper.finish();
	}

	public final void encryptData(String typeCode, TransactionData transaction)
	{
		SwiperController.bbposSwiper.startEmvProcess(typeCode, transaction);
	}
}
