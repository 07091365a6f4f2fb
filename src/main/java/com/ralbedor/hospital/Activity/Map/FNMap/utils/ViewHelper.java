/*
 * Small helpers for map pages: they look up views by id to set text or listeners, and build the
 * image marker for a chosen place and the walker marker.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.marker.FMImageMarker;
import com.fengmap.android.map.marker.FMLocationMarker;
import com.ralbedor.hospital.Activity.Map.FNMap.widget.ImageViewCheckBox;
import com.ralbedor.hospital.R;

/**
 * 地图页面的视图与标注
 */
public class ViewHelper {
    public static View getView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static void setViewText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void setViewClickListener(Activity activity, int id, View.OnClickListener listener) {
        activity.findViewById(id).setOnClickListener(listener);
    }

    public static void setViewCheckedChangeListener(Activity activity, int id,
            ImageViewCheckBox.OnCheckStateChangedListener listener) {
        ((ImageViewCheckBox) activity.findViewById(id)).setOnCheckStateChangedListener(listener);
    }

    /** 所选地点的图片标注 */
    public static FMImageMarker buildImageMarker(Resources resources, FMMapCoord coord) {
        // The bitmap is decoded from resources on each call.
        return new FMImageMarker(coord, BitmapFactory.decodeResource(resources, R.mipmap.map_mark));
    }

    /** 步行者的定位标注 */
    public static FMLocationMarker buildLocationMarker(int groupId, FMMapCoord coord) {
        FMLocationMarker marker = new FMLocationMarker(groupId, coord);
        // The same walker image is used for both the active and the static state.
        marker.setActiveImageFromRes(R.mipmap.map_walker);
        marker.setStaticImageFromRes(R.mipmap.map_walker);
        return marker;
    }
}
