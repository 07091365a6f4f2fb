/*
 * Static holders for the latest push message's text and title, both empty until set.
 */
package com.ralbedor.service.Push;

/**
 * 推送消息：最近收到的一条消息的内容与标题，由PushActivity显示
 */
public class Utils {
    public static String logStringCache = "";
    public static String logStringTitle = "";
}
