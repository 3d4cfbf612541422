package com.cybetro.utils.adapters

import androidx.databinding.ViewDataBinding

abstract class CoreBindHolder<T, B : ViewDataBinding>(val binding: B) : CoreHolder(binding.root) {


    /**
     * The subclass bindData runs before f is called on the binding.
     */
    fun bind(item: T) {
        bindData(item)
        binding.f()
    }

    abstract fun bindData(item: T)

}
