/*
 * Base for the included office layout. It holds the Office being shown, and subclasses push it
 * into their views.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.data.models.Office;

public abstract class IncOfficeBinding extends ViewDataBinding {
    /**
     * Written by setOffice in the subclass and read by executeBindings.
     */
    @Bindable public Office mOffice;

    public IncOfficeBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setOffice(@Nullable Office Office);

}
