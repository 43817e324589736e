/*
 * Stand-in for the Tencent ad SDK (not served by any registry): it serves no ads. Every load
 * answers "no ad" through its listener, so the app runs without the SDK.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
