/*
 * Serves as Volley's in-memory image cache keyed by URL; LruCache drops the least recently used
 * bitmaps once their summed size passes the limit.
 */
package com.ralbedor.view.View;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存，按图片字节数计算容量（maxSize 为最多缓存的字节数）
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Sizing each entry by its bytes makes the limit a byte count; a 100 × 100 ARGB_8888
        // bitmap counts as 40,000.
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
