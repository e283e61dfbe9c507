// Stand-in for the payment SDK com.midario.Plugin (not available; billing is not rebuilt). No payment is
// made: pay() answers "unpaid" with an alert on the calling screen. Only a test's own call to setPaid
// makes it answer "paid".
package com.midario;

import com.midario.client.frame.BaseActivity;

import java.util.Hashtable;

public final class Plugin {
    private static boolean paid = false;

    public static void setPaid(final boolean value) {
        paid = value;
    }

    public static void pay(final BaseActivity activity, final Hashtable params) {
        activity.showAlert(activity, "支付", "订单" + params.get("mOrderId") + (paid ? "已支付" : "未支付"), null);
    }
}
