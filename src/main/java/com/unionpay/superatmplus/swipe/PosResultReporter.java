/*
 * Sends swipe and transaction results back to the hosting page through ClientEngine callbacks, and
 * asks the server to check a card serial number. The static fields are shared app-wide; status is
 * set by SwiperBridge.sendCommand.
 */
package com.unionpay.superatmplus.swipe;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.KeyManager;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.net.RequestLauncher;
import com.unionpay.superatmplus.WelcomeActivity;
import com.unionpay.superatmplus.plugin.VposPlugin;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public final class PosResultReporter
{
  public static int status = -1;
  public static boolean isDebug = false;
  public static boolean isReady = false;
  public static boolean isBusy = false;
  public static char[] keyChars;
  
  public static void sendResultCode(int resultCode)
  {
    // Nothing is sent when no swipe callback is registered; the code is passed as a Double.
    if (VposPlugin.waitSwipeCallback != null)
      ClientEngine.getInstance().runInActivity(VposPlugin.waitSwipeCallback, new Object[] { Double.valueOf(resultCode), null });
  }

  public static void sendResultMap(HashMap<String, String> resultMap)
  {
    Logger.logDebug("TAG", "回传");
    d.a.a.c.h table = new d.a.a.c.h((byte) 0);
    String error = null;
    try
    {
      Iterator<String> iterator = resultMap.keySet().iterator();
      String key;
      while (iterator.hasNext())
      {
        key = iterator.next();
        // A null value marks the whole result with a parse-error message but is still copied, so
        // the callback receives both the table and the error.
        if (resultMap.get(key) == null)
        {
          Logger.logDebug("TAG", key + "对应的value is  null");
          error = "解析数据异常";
        }
        else
          Logger.logDebug("TAG", resultMap.get(key));
        table.put(key, resultMap.get(key));
      }
      // The callback arguments are 1.0, the table, null, and the error text or null.
      ClientEngine.getInstance().runInActivity(VposPlugin.callback, new Object[] { Double.valueOf(1.0D), table, null, error });
      Logger.logDebug("TAG", "操作结束");
    }
    catch (Exception e)
    {
      ClientEngine.getInstance().runOnUiWithString("解析数据异常");
    }
  }

  public static void checkCsn(char[] csn)
  {
    Hashtable<String, String> params = new Hashtable<String,String>();
    // The serial number is encrypted with the apppayserver key before it is posted along with the
    // app's channel code.
    params.put("csn", KeyManager.getInstance("apppayserver").encrypt(String.valueOf(csn), 1));
    params.put("channel", ClientEngine.appCode);
    RequestLauncher.start(ClientEngine.getInstance().getActivity(), WelcomeActivity.serverUrl + "checkUpCsn.do", params);
  }
}
