/*
 * Exposes one script-callable entry, pay, stored under the key "payment" in rootTable. register
 * builds the shared instances once and then stores each one under its name. Invoking an instance
 * reads a string argument and a function argument and passes both to requestPayPlugin on the
 * engine's current activity, cast to UPNoCardActivity.
 */
package com.unionpay.superatmplus.plugin;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.UPNoCardActivity;

import d.a.a.c.a_2;
import d.a.a.c.b_2;
import d.a.a.c.c_2;
import d.a.a.c.g;
import d.a.a.c.h;

public final class PaymentPlugin
  implements a_2
{
  private static final String[] names = { "pay" };
  /**
   * Built lazily by initInstances; slot i holds the instance whose index is i, so index picks the
   * entry in names and the branch in a.
   */
  private static PaymentPlugin[] sInstanceList;
  private int index;

  private PaymentPlugin(int index)
  {
    this.index = index;
  }

  private static synchronized void initInstances()
  {
    if (sInstanceList == null)
    {
      sInstanceList = new PaymentPlugin[names.length];
      for (int i = 0; i < names.length; i++)
        sInstanceList[i] = new PaymentPlugin(i);
    }
  }

  public static void register(g rootTable)
  {
    initInstances();
    g table = new h((byte) 0);
    rootTable.a("payment", table);
    for (int i = 0; i < names.length; i++)
      table.a(names[i], sInstanceList[i]);
  }

  @Override
  public final int a(b_2 frame, int argCount)
  {
    switch (this.index)
    {
    case 0:
      {
        String params = (String)d.a.a.b.a_2.a(frame, 1, "string", names[0]);
        c_2 resultCallback = (c_2)d.a.a.b.a_2.a(frame, 2, "function", names[0]);
        ((UPNoCardActivity)ClientEngine.getInstance().getActivity()).requestPayPlugin(params, resultCallback);
        break;
      }
    default:
      break;
    }
    // Every index, including ones with no case, returns 0.
    return 0;
  }

  @Override
  public final String toString()
  {
    return "payment." + names[this.index];
  }
}
