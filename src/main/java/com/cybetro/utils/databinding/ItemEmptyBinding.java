package com.cybetro.utils.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Adds the one bindable field, mText, to the plain ViewDataBinding base.
 */
public abstract class ItemEmptyBinding extends ViewDataBinding {
    /**
     * Read by executeBindings() in the Impl; assigning it alone sets no dirty flag.
     */
    @Bindable
    public String mText;

    public ItemEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
