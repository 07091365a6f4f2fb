package com.fengmap.android.data;

import com.fengmap.android.FMMapSDK;

import java.io.File;

/** Stand-in for the indoor-map SDK's base of its data managers: where maps and themes are kept (under the app's files). */
public abstract class FMDataManager {
    public static String getFMMapResourceDirectory() {
        return directory("fmmap/map");
    }

    public static String getFMThemeResourceDirectory() {
        return directory("fmmap/theme");
    }

    private static String directory(String name) {
        File dir = new File(FMMapSDK.getContext().getFilesDir(), name);
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public abstract File getLocalData(String id);

    public abstract void deleteLocalData(String id);

    public abstract void deleteAllLocalData();

    public abstract void cancelAllDownloadTask();

    public abstract void cancelDownloadTask(String id);
}
