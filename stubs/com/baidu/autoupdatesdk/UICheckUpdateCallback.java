/*
 * Stand-in for the Baidu auto-update SDK's callback (com.baidu.autoupdatesdk): the two calls the
 * login screen implements.
 */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onNoUpdateFound();

    void onCheckComplete();
}
