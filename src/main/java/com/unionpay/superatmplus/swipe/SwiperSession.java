/*
 * Holds one card-reader session for a SwiperController: the reader, its call-state receiver, the
 * swipe button, transaction data and byte buffers. closeService tears the session down and resets
 * its state.
 */
package com.unionpay.superatmplus.swipe;

import android.content.Intent;
import android.widget.Button;

import com.bbpos.cswiper.CSwiperController;
import com.unionpay.superatmplus.SwiperController;
import com.unionpay.superatmplus.model.TransactionData;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.HashMap;

public final class SwiperSession
{
  public static char[] logTag = "SWIPER_LOG".toCharArray();
  public int state = 0;
  private static int requestId = 1111;
  public TransactionData transaction = null;
  public CSwiperController swiper;
  public CallStateReceiver receiver;
  public Button swipeButton = null;
  private String pendingText = null;
  private int retryCount = 0;
  private SwiperController controller;
  private HashMap<String, String> fields = null;
  private char[] keyBuffer = ErrorLogger.encode("");
  private boolean enabled = true;

  byte[] cardData = null;
  byte[] pinData = null;
  byte[] trackData = null;
  byte[] macData = null;
  byte[] responseData = null;
  byte[] iccData = null;
  byte[] serviceData = null;

  public SwiperSession(SwiperController controller)
  {
    this.controller = controller;
  }

  public final void closeService()
  {
    // The state is reset first, so it is zero even when no reader exists.
    this.state = 0;

    ErrorLogger.log("TAG", "zhijiaCloseService");

    if (this.swiper != null)
    {
      // A failed reader deletion is only printed, so stopping the service and unregistering the
      // receiver still run.
      try
      {
    	this.swiper.deleteCSwiper();
      }
      catch (Exception ex)
      {
    	ex.printStackTrace();
      }

      this.controller.stopService(new Intent("com.bbpos.cswiper.ui.CALL_STATE"));

      if (this.receiver != null)
      {
    	this.controller.unregisterReceiver(this.receiver);
    	// Clearing the field stops a later call from unregistering the same receiver again, which
    	// Android rejects.
    	this.receiver = null;
      }

      // With the reader cleared, a repeated closeService only resets the state and logs.
      this.swiper = null;
    }
  }
}
