/*
 * Runs picker and camera work through one private run helper. The helper wraps the work in a
 * Single on the io scheduler, delivers the result or the error to a single callback on the main
 * thread, and adds the subscription to the shared CompositeDisposable. pickImages resolves every
 * uri. takePicture first shrinks the captured file in place and then reports it with the current
 * time.
 */
package com.cybetro.pics.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.cybetro.pics.Result
import com.cybetro.pics.utils.MediaUriParser
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Turns picker and camera results into local files off the main thread. The callback runs on the
 * main thread, and the work stops when the disposables are cleared.
 */
class TakePictureRepository(context: Context, private val disposables: CompositeDisposable) {
    /**
     * Only the application context is kept, so a repository that outlives a screen does not hold
     * its activity.
     */
    private val context = context.applicationContext

    /**
     * Uris that do not resolve to a file are left out, so the list may come back empty.
     */
    fun pickImages(uris: List<Uri>, callback: (List<Result>?, Throwable?) -> Unit) {
        // One parser per uri: a parser keeps its last result.
        run({ uris.mapNotNull { MediaUriParser(context).parse(it) } }, callback)
    }

    fun takePicture(request: TakePictureViewModel.TakePictureRequest, callback: (List<Result>?, Throwable?) -> Unit) {
        run({
            scale(request)
            listOf(Result().apply {
                path = request.file.absolutePath
                date = Date()
            })
        }, callback)
    }

    /**
     * Shrinks the picture in place by request.scale, and further so its longer side is at most
     * request.maxSize. A picture is never enlarged.
     */
    private fun scale(request: TakePictureViewModel.TakePictureRequest) {
        if (request.scale == null && request.maxSize == null) return
        val bitmap = BitmapFactory.decodeFile(request.file.absolutePath) ?: return
        val longSide = maxOf(bitmap.width, bitmap.height)
        var factor = request.scale ?: 1f
        // For example, a 4000x3000 picture with scale 0.5 and maxSize 1024: 4000 × 0.5 = 2000
        // exceeds 1024, so the factor becomes 1024 / 4000 = 0.256 and the result is 1024x768.
        request.maxSize?.let { if (longSide * factor > it) factor = it.toFloat() / longSide }
        // A factor of 1 or more, such as a scale of 1.5 with no maxSize, leaves the file
        // untouched.
        if (factor >= 1f) return

        // Each side is kept at least 1 pixel, because createScaledBitmap rejects a zero width or
        // height.
        val scaled = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * factor).toInt()), maxOf(1, (bitmap.height * factor).toInt()), true)
        // The file is overwritten as JPEG at quality 90 whatever its original format was, and a
        // write failure reaches the callback as an error.
        request.file.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun run(work: () -> List<Result>, callback: (List<Result>?, Throwable?) -> Unit) {
        // If the composite has already been disposed, add disposes the new subscription at once,
        // and the callback never runs.
        disposables.add(Single.fromCallable(work)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it, null) }, { callback(null, it) }))
    }
}
