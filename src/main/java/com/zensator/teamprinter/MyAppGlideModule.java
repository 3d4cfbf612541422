/*
 * Enlarges Glide's in-memory caches: the memory cache and bitmap pool sizes that
 * MemorySizeCalculator derives for the device are each raised by 20 percent before being installed
 * on the builder.
 */
package com.zensator.teamprinter;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator memCalculator = new MemorySizeCalculator.Builder(context).build();
        int maxMemory = memCalculator.getMemoryCacheSize();
        int maxBitmapPool = memCalculator.getBitmapPoolSize();

        // Example: a computed size of 50,000,000 bytes becomes 60,000,000; the int cast drops any
        // fraction.
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * maxMemory)));
        builder.setBitmapPool(new LruBitmapPool((int) (1.2 * maxBitmapPool)));
    }
}
