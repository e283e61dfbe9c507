/*
 * Bridges script calls made under "vpos" to the card swiper, the network request helpers and the
 * scan screen. Each instance's index selects one entry of names. Most entries store the script's
 * function in a static field and then start work through SwiperController.swiperDriver or
 * TransactionRequests. Within a, a callback is invoked directly only for isConnect and for
 * purchase when there is no network. callback, paramTable and PosResultReporter's status and
 * isBusy are shared static state, so a newer call overwrites values stored by a pending one. Every
 * call returns 0.
 */
package com.unionpay.superatmplus.plugin;

import android.content.Context;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.ScanActivity;
import com.unionpay.superatmplus.SwiperController;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.lib.TransactionRequestSender;
import com.unionpay.superatmplus.model.TransactionData;
import com.unionpay.superatmplus.net.TransactionRequests;
import com.unionpay.superatmplus.swipe.PosResultReporter;
import com.unionpay.superatmplus.ui.image.ErrorMessages;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import d.a.a.c.a_2;
import d.a.a.c.b_2;
import d.a.a.c.c_2;
import d.a.a.c.g;
import d.a.a.c.h;

public final class VposPlugin
  implements a_2
{
  private static final String[] names = { "isConnect", "waitSwipe", "purchase", "disConnect", "bankCardList", "deleteBankCard", "cancelMonitor", "encryptData", "queryBills", "downloadParams", "queryCardEnabled", "Scan" };
  /**
   * Replaced by purchase, bankCardList, deleteBankCard, encryptData, queryBills, downloadParams
   * and queryCardEnabled; only the latest function is kept.
   */
  public static c_2 callback;
  public static c_2 isConnectCallback;
  public static VposPlugin[] sInstanceList;

  /**
   * Command prefixes that bankCardList and deleteBankCard send to the swiper with code 114.
   */
  private String bankCardListCode = "VI01";
  private String deleteCardCode = "VI02";
  private Context mContext;
  private int mIndex;
  public static g paramTable;
  public static c_2 scanCallback;
  public static c_2 waitSwipeCallback;

  private VposPlugin(int index, Context context)
  {
    this.mIndex = index;
    this.mContext = context;
  }

  private static int queryCardEnabled(b_2 frame)
  {
    String queryText = (String)d.a.a.b.a_2.a(frame, 1, "string", names[10]);
    Double queryValue = (Double)d.a.a.b.a_2.a(frame, 2, "number", names[10]);
    callback = (c_2)d.a.a.b.a_2.a(frame, 3, "function", names[10]);
    // Any exception here, including one from unboxing a null number, is printed, and the call
    // still returns 0.
    try
    {
      TransactionRequests.sendCardQuery(queryText, queryValue.doubleValue());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Repeats the isConnect reply to the stored isConnectCallback, but only while the top page is
   * named SwiperScreen (compared ignoring case); otherwise it sends nothing.
   */
  public static void notifyOpenResult()
  {
    if ((ClientEngine.getInstance().getTopPage() != null) && (ClientEngine.getInstance().getTopPage().getName().equalsIgnoreCase("SwiperScreen")))
    {
      String state = (String)ClientEngine.getInstance().getData("onOpenAndEnableSuccess");
      // The swiper counts as connected only when the engine data onOpenAndEnableSuccess equals
      // "1"; the callback then gets 1 and the swiper buffer as text, and otherwise only 0.
      if ((state != null) && (state.equals("1")))
        ClientEngine.getInstance().runInActivity(isConnectCallback, new Object[] { Double.valueOf(1.0D), String.valueOf(SwiperController.swiperBuffer) });
      else
        ClientEngine.getInstance().runInActivity(isConnectCallback, new Object[] { Double.valueOf(0.0D) });
    }
  }

  private static synchronized void initInstances(Context context)
  {
    if (sInstanceList == null)
    {
      sInstanceList = new VposPlugin[names.length];
      for (int i = 0; i < names.length; i++)
        sInstanceList[i] = new VposPlugin(i, context);
    }
  }

  public static void register(g rootTable, SwiperController controller)
  {
    // The instances keep the application context of the controller passed to the first register
    // call.
    initInstances(controller.getApplicationContext());
    g table = new h((byte) 0);
    rootTable.a("vpos", table);
    for (int i = 0; i < names.length; i++)
      table.a(names[i], sInstanceList[i]);
  }

  private static int downloadParams(b_2 frame)
  {
    Double queryValue = (Double)d.a.a.b.a_2.a(frame, 1, "number", names[9]);
    callback = (c_2)d.a.a.b.a_2.a(frame, 2, "function", names[9]);
    try
    {
      TransactionRequests.sendLimitQuery(queryValue.doubleValue());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  private int cancelMonitor(b_2 frame)
  {
    Logger.logDebug("TAG", "cancleMonitor");
    Double mode = (Double)d.a.a.b.a_2.a(frame, 1, "number", names[5]);
    // This method acts only when the number argument is exactly 3 and onOpenAndEnableSuccess is
    // "1"; a cancelSwipe failure is printed and ignored.
    if (mode.doubleValue() - 3.0D == 0.0D)
    {
      String state = (String)ClientEngine.getInstance().getData("onOpenAndEnableSuccess");
      if ((state != null) && (state.equals("1")))
      {
        try
        {
          SwiperController.swiperDriver.cancelSwipe();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return 0;
  }

  private static int waitSwipe(b_2 frame)
  {
    ErrorLogger.log("VposLib", "waitSwipe");
    // If reading the function fails, the exception is printed and the swipe still starts, so the
    // previous waitSwipeCallback stays in place.
    try
    {
      waitSwipeCallback = (c_2)d.a.a.b.a_2.a(frame, 1, "function", names[1]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    PosResultReporter.isBusy = false;
    SwiperController.swiperDriver.startSwipe();
    return 0;
  }

  @Override
  public final int a(b_2 frame, int argCount)
  {
    switch (this.mIndex)
    {
    case 0:
      {
        // The reply is sent through runInActivity right away, using the same rule as
        // notifyOpenResult.
        isConnectCallback = (c_2)d.a.a.b.a_2.a(frame, 1, "function", names[0]);
        String state = (String)ClientEngine.getInstance().getData("onOpenAndEnableSuccess");
        if ((state != null) && (state.equals("1")))
          ClientEngine.getInstance().runInActivity(isConnectCallback, new Object[] { Double.valueOf(1.0D), String.valueOf(SwiperController.swiperBuffer) });
        else
          ClientEngine.getInstance().runInActivity(isConnectCallback, new Object[] { Double.valueOf(0.0D) });
        return 0;
      }
    case 1:
      return waitSwipe(frame);
    case 2:
      {
        Logger.logDebug("VposLib", "purchase");
        String purchaseData = (String)d.a.a.b.a_2.a(frame, 1, "string", names[0]);
        callback = (c_2)d.a.a.b.a_2.a(frame, 2, "function", names[0]);
        // The table at position 3 is read only when frame.a(2) is non-null; otherwise paramTable
        // is cleared so that a table from an earlier call is not reused.
        if (frame.a(2) != null)
          paramTable = (g)d.a.a.b.a_2.a(frame, 3, "table", names[0]);
        else
          paramTable = null;
        // Argument 4 is converted with toString and parsed as an int, so non-numeric text throws
        // NumberFormatException out of this call.
        PosResultReporter.status = Integer.parseInt(d.a.a.b.a_2.a(frame, 4, "string", names[0]).toString());
        TransactionData transaction;
        if (paramTable != null)
          transaction = TransactionRequestSender.buildTransaction(paramTable);
        else
          transaction = null;
        // With no network the callback gets 0 and code "FFD" (no order id when no table came).
        if (!ClientEngine.getInstance().isNetworkConnected())
        {
          ClientEngine.getInstance().runInActivity(callback, new Object[] { Double.valueOf(0.0D), transaction == null ? null : transaction.getOrderId(), "FFD", ErrorMessages.getMessage("FFD"), "" });
          return 0;
        }
        Logger.logDebug("VposLib", "purchase");
        // purchase and waitSwipe clear isBusy, while encryptData sets it to true.
        PosResultReporter.isBusy = false;
        SwiperController.swiperDriver.purchase(purchaseData, transaction);
        return 0;
      }
    // disConnect does nothing.
    case 3:
      return 0;
    case 4:
      callback = (c_2)d.a.a.b.a_2.a(frame, 1, "function", names[4]);
      SwiperController.swiperDriver.sendCommand(this.bankCardListCode, 114);
      return 0;
    case 5:
      {
        String cardId = (String)d.a.a.b.a_2.a(frame, 1, "string", names[5]);
        callback = (c_2)d.a.a.b.a_2.a(frame, 2, "function", names[5]);
        // the card id is padded with spaces to a fixed width of 20 characters
        SwiperController.swiperDriver.sendCommand(this.deleteCardCode + (cardId + "                    ").substring(0, 20), 114);
        return 0;
      }
    case 6:
      return cancelMonitor(frame);
    case 7:
      {
        Logger.logDebug("TAG", "---encryptData--");
        String plainData = (String)d.a.a.b.a_2.a(frame, 1, "string", names[7]);
        // Here the table at position 2 is read only when frame.a(1) is non-null.
        if (frame.a(1) != null)
          paramTable = (g)d.a.a.b.a_2.a(frame, 2, "table", names[7]);
        else
          paramTable = null;
        callback = (c_2)d.a.a.b.a_2.a(frame, 3, "function", names[7]);
        PosResultReporter.status = Integer.parseInt(d.a.a.b.a_2.a(frame, 4, "string", names[0]).toString());
        TransactionData transaction = null;
        if (paramTable != null)
          transaction = TransactionRequestSender.buildTransaction(paramTable);
        else
          Logger.logDebug("TAG", "--余额查询--");
        PosResultReporter.isBusy = true;
        SwiperController.swiperDriver.encryptData(plainData, transaction);
        return 0;
      }
    case 8:
      {
        String billQuery = (String)d.a.a.b.a_2.a(frame, 1, "string", names[8]);
        callback = (c_2)d.a.a.b.a_2.a(frame, 2, "function", names[8]);
        // The script's string goes to the swiper unchanged, with code 111 instead of the 114 used
        // by the card commands.
        SwiperController.swiperDriver.sendCommand(billQuery, 111);
        return 0;
      }
    case 9:
      return downloadParams(frame);
    case 10:
      return queryCardEnabled(frame);
    case 11:
      // An open scanner is finished and forgotten instead of opening another; the callback
      // argument is then not read.
      if (HpApplication.getActivityStack().size() > 0)
      {
        // Any non-empty stack takes this branch, whatever activities it holds; the stack is
        // cleared after they are finished.
        HpApplication.finishAllActivities();
        HpApplication.getActivityStack().clear();
      }
      else
      {
        scanCallback = (c_2)d.a.a.b.a_2.a(frame, 1, "function", names[11]);
        ClientEngine.getInstance().getActivity().launchClass(ScanActivity.class);
      }
      return 0;
    default:
      return 0;
    }
  }

  @Override
  public final String toString()
  {
    return "vpos." + names[this.mIndex];
  }
}
