package com.cybetro.utils.adapters

import androidx.databinding.ViewDataBinding

abstract class CoreBindHolder<T, B : ViewDataBinding>(val binding: B) : CoreHolder(binding.root) {


    /**
     * The subclass bindData runs before the binding executes its pending bindings.
     */
    fun bind(item: T) {
        bindData(item)
        binding.executePendingBindings()
    }

    abstract fun bindData(item: T)

}
