/*
 * Sets the content view from layoutId through data binding and then calls onBindingReady; the base
 * onCreateViewModel and afterCreate hooks run first, before binding is assigned.
 */
package com.cybetro.utils

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BindActivity<D : ViewDataBinding> : BaseActivity() {
    lateinit var binding: D
    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<D>(this, layoutId)
        onBindingReady()
    }

    open fun onBindingReady() {}
}
