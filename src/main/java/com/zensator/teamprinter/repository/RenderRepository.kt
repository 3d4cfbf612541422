/*
 * Runs a Render's create() inside a Flowable chain that goes through applySchedulers, and reports
 * the result or the error to one callback. The subscription is held in the shared
 * CompositeDisposable.
 */
package com.zensator.teamprinter.repository

import com.zensator.teamprinter.rendering.render.Render
import com.cybetro.utils.addTo
import com.cybetro.utils.applySchedulers as subscribeIoObserveMain
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

class RenderRepository(
    private val disposables: CompositeDisposable
) : AbsRepository() {
    fun render(
        render : Render,
        callback : (Render?, Throwable?) -> Unit
    ){
        Flowable.just(render)
            .map {
                // The lambda ignores its argument and calls create() on the captured render; a
                // result that is not a Render fails the cast and goes to the error callback.
                render.create() as Render
            }
            .subscribeIoObserveMain()
            .subscribe({ render ->
                callback.invoke(render, null)
            }, {
                callback.invoke(null, it)
            })
            .addTo(disposables)
    }
}
