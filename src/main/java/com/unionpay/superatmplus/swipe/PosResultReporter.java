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
  
  public static void sendResultCode(int paramInt)
  {
    if (VposPlugin.waitSwipeCallback != null)
      ClientEngine.getInstance().runInActivity(VposPlugin.waitSwipeCallback, new Object[] { Double.valueOf(paramInt), null });
  }

  public static void sendResultMap(HashMap<String, String> paramHashMap)
  {
    Logger.logDebug("TAG", "回传");
    d.a.a.c.h localHashDataTable = new d.a.a.c.h((byte) 0);
    String str1 = null;
    try
    {
      Iterator<String> localIterator = paramHashMap.keySet().iterator();
      String str2;
      while (localIterator.hasNext())
      {
        str2 = localIterator.next();
        if (paramHashMap.get(str2) == null)
        {
          Logger.logDebug("TAG", str2 + "对应的value is  null");
          str1 = "解析数据异常";
        }
        else
          Logger.logDebug("TAG", paramHashMap.get(str2));
        localHashDataTable.put(str2, paramHashMap.get(str2));
      }
      ClientEngine.getInstance().runInActivity(VposPlugin.callback, new Object[] { Double.valueOf(1.0D), localHashDataTable, null, str1 });
      Logger.logDebug("TAG", "操作结束");
    }
    catch (Exception e)
    {
      ClientEngine.getInstance().runOnUiWithString("解析数据异常");
    }
  }

  public static void checkCsn(char[] paramArrayOfChar)
  {
    Hashtable<String, String> localHashtable = new Hashtable<String,String>();
    localHashtable.put("csn", KeyManager.getInstance("apppayserver").encrypt(String.valueOf(paramArrayOfChar), 1));
    localHashtable.put("channel", ClientEngine.appCode);
    RequestLauncher.start(ClientEngine.getInstance().getActivity(), WelcomeActivity.serverUrl + "checkUpCsn.do", localHashtable);
  }
}
