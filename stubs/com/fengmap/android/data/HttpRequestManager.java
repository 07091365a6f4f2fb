package com.fengmap.android.data;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

import java.io.IOException;

/**
 * Stand-in for the indoor-map SDK's HTTP client of its vendor cloud (reachability check, map
 * version, licensed map download, themes). The vendor cloud is not reached from here: every
 * request fails at once, as with no network, so the licence is never granted and only a map
 * already on the device opens.
 */
public final class HttpRequestManager {
    private static final HttpRequestManager instance = new HttpRequestManager();

    public static HttpRequestManager getInstance() {
        return instance;
    }

    public HttpRequestManager setTimeout(int timeout) {
        return this;
    }

    public HttpRequestManager setMaxRetriesAndTimeout(int retries, int timeout) {
        return this;
    }

    public RequestHandle get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        return refuse(url, handler);
    }

    public RequestHandle post(Context context, String url, HttpEntity entity, String contentType,
            ResponseHandlerInterface handler) {
        return refuse(url, handler);
    }

    public void cancelAllRequests() {
    }

    public void cancelRequest(RequestHandle handle) {
    }

    private static RequestHandle refuse(String url, ResponseHandlerInterface handler) {
        handler.setUseSynchronousMode(true);
        handler.sendFailureMessage(0, null, null, new IOException("not reached: " + url));
        return new RequestHandle(null);
    }
}
