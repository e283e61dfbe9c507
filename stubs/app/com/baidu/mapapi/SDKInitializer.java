// Stand-in for the Baidu map SDK (not available): the SDK needs no set-up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(final Context context) {
    }
}
