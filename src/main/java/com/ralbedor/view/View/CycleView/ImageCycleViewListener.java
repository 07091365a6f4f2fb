package com.ralbedor.view.View.CycleView;

import android.view.View;

import com.ralbedor.view.Bean.Cycle;

/**
 * Callback for a click on one image of the cycling view, given the item's data, its position and
 * the clicked view.
 */
public interface ImageCycleViewListener {

    /**
     * 单击图片事件
     *
     * @param cycle
     * @param position
     * @param view
     */
    void onImageClick(Cycle cycle, int position, View view);
}
