/*
 * Abstract base for a binding with no bindable variables, which passes its construction arguments
 * straight to ViewDataBinding.
 */
package com.cybetro.utils.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemLoadingBinding extends ViewDataBinding {

    public ItemLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
