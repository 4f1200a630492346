/*
 * Glide module that sizes the memory cache and the bitmap pool, each to an eighth of the maximum
 * heap.
 */
package com.bellaren.www.app.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class GlideCacheConfig extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (context != null) {
            // maxMemory is cast to int before dividing; a 256 MB heap (268435456 bytes) gives
            // 33554432 bytes for each cache.
            int maxMemory = (int) Runtime.getRuntime().maxMemory() / 8;
            builder.setMemoryCache(new LruResourceCache(maxMemory));
            builder.setBitmapPool(new LruBitmapPool(maxMemory));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
