package com.fengmap.android.analysis.search;

/** Stand-in for the indoor-map SDK's cache of search analysers: nothing is cached, so nothing is released. */
public final class FMSearchAnalyserCache {
    private static final FMSearchAnalyserCache instance = new FMSearchAnalyserCache();

    public static FMSearchAnalyserCache getFMSearchAnalyserCache() {
        return instance;
    }

    public void release(String mapId) {
    }
}
