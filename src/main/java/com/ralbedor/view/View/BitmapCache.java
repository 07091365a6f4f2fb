/*
 * Sizes the byte-counted LRU bitmap cache at 10 × 1024 × 1024 = 10,485,760 bytes.
 */
package com.ralbedor.view.View;

/**
 * Volley图片内存缓存（最多缓存10MB）
 */
public class BitmapCache extends BitmapLruCache {
    public BitmapCache() {
        super(10 * 1024 * 1024);
    }
}
