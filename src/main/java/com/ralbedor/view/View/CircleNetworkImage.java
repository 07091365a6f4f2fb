/*
 * Draws a Volley network image clipped to a circle, centred in the view, with a radius of half its
 * shorter side.
 */
package com.ralbedor.view.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形的网络图片（Volley NetworkImageView，按圆形裁剪）
 */
public class CircleNetworkImage extends NetworkImageView {
    private final Path path = new Path();

    public CircleNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused across draws, so it is reset first; otherwise each frame would add
        // another circle. For a 120 × 80 view the circle sits at (60, 40) with radius 40.
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
