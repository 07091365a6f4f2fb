package com.fengmap.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fengmap.android.FMMapSDK;

/** Stand-in for the indoor-map SDK's map view (a renderer: nothing is drawn); it holds the map and the components laid over it. */
public class FMMapView extends FrameLayout {
    private final FMMap map;

    public FMMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FMMapSDK.init(context);
        map = new FMMap(context);
    }

    public FMMap getFMMap() {
        return map;
    }

    public void addComponent(android.view.View component, int x, int y) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        addView(component, params);
    }
}
