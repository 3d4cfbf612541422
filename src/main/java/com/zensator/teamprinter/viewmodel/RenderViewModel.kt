/*
 * Turns a Render into UI state. processRender sends it to the repository and, in the callback,
 * publishes the returned render and its bitmap. restoreBitmap decodes an image file into the same
 * bitmap LiveData on the schedulers set by applySchedulers.
 */
package com.zensator.teamprinter.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import com.zensator.teamprinter.rendering.render.Render
import com.zensator.teamprinter.repository.RenderRepository
import com.cybetro.utils.addTo
import com.cybetro.utils.applySchedulers
import io.reactivex.Flowable
import io.reactivex.functions.Consumer

class RenderViewModel : AbsViewModel() {
    private val repository = RenderRepository(disposables)

    val render = MutableLiveData<Render>()
    val bitmap = MutableLiveData<Bitmap>()

    fun processRender(render: Render) {
        progress.postValue(true)

        repository.render(render) { c, e ->
            handleError(e) {
                this@RenderViewModel.render.postValue(c)
                // A null result or a null bitmap posts nothing, so observers keep the last bitmap.
                c?.getBitmap()?.let(bitmap::postValue)
            }
        }
    }

    fun restoreBitmap(path: String?) {
        // A null path does nothing and posts no error.
        path?.let {
            Flowable.just(it).map { BitmapFactory.decodeFile(it) }
                    .applySchedulers().subscribe(Consumer {
                        bitmap.postValue(it)
                    }, Consumer {
                        error.postValue(it)
                    }).addTo(disposables)
        }
    }
}
