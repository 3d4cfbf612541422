/*
 * Base data-binding fragment: onCreateView inflates layoutId without attaching it to the
 * container, passes the binding to onBindingInflated and returns its root. It also registers
 * itself as a lifecycle observer, calls onActivityReady once the host activity is created, and
 * calls updateView on every resume.
 */
package com.cybetro.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver

abstract class BasePage<D : ViewDataBinding> : Fragment(), LifecycleObserver {
    /**
     * Assigned only in onCreateView, so reading it earlier throws.
     */
    lateinit var dataBinding : D
    abstract val layoutId : Int

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = DataBindingUtil.inflate<D>(inflater, layoutId, container, false)
        onBindingInflated(dataBinding)
        return dataBinding.root
    }

    open fun onBindingInflated(binding: D) {

    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onActivityReady()
    }

    open fun onActivityReady() {}

    /**
     * Runs after super.onResume on each resume, including the first.
     */
    override fun onResume() {
        super.onResume()
        updateView()
    }

    open fun updateView() {}
}
