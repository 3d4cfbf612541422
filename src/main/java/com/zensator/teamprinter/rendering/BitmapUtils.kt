/*
 * Allocates a bitmap, retrying with both sides divided by the next integer after each
 * out-of-memory error.
 */
package com.zensator.teamprinter.rendering

import android.graphics.Bitmap

object BitmapUtils {
    /** Creates a bitmap, halving, thirding, ... its size until it fits in memory. */
    fun createBitmapSafely(width: Int, height: Int, config: Bitmap.Config): Bitmap? {
        var k = 0
        var success = false
        var result: Bitmap? = null
        System.gc()

        while (!success) {
            success = true
            try {
                k += 1
                // The first try uses k = 1; a 1000x800 request then drops to 500x400, then
                // 333x266.
                result = Bitmap.createBitmap(width / k, height / k, config)
            } catch (err: OutOfMemoryError) {
                success = false
            }
        }

        return result
    }
}
