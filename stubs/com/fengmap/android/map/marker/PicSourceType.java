package com.fengmap.android.map.marker;

/** Stand-in for the indoor-map SDK's image sources, each marked by a suffix on the image's path. */
public enum PicSourceType {
    RESOURCE_PIC_ASSETS("@assets"), RESOURCE_PIC_SDCARD("@sdcard"), RESOURCE_PIC_RES("@res");

    private final String suffix;

    PicSourceType(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
