/*
 * Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), an outside update service:
 * a check that finds no update.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onNoUpdateFound();
        callback.onCheckComplete();
    }
}
