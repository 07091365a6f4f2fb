package com.fengmap.android.analysis.navi;

/** Stand-in for the indoor-map SDK's cache of route analysers: nothing is cached, so nothing is released. */
public final class FMNaviAnalyserCache {
    private static final FMNaviAnalyserCache instance = new FMNaviAnalyserCache();

    public static FMNaviAnalyserCache getFMNaviAnalyserCache() {
        return instance;
    }

    public void release(String mapId) {
    }
}
