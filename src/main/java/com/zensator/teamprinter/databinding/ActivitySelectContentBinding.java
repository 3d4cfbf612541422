/*
 * Exposes the content-selection screen's container, list and flipper. It also holds the Office
 * whose details the screen shows. Subclasses implement setOffice to store the office and pass it
 * on to the views.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.data.models.Office;

public abstract class ActivitySelectContentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final ViewFlipper flipper;
    /**
     * Kept in the base class so getOffice can read it; only setOffice in the subclass writes it.
     */
    @Bindable public Office mOffice;

    public ActivitySelectContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout containerLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , ViewFlipper flipper
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.recyclerView = recyclerView;
        this.flipper = flipper;
    }
    /**
     * Implementations are expected to store the office and schedule a rebind.
     */
    public abstract void setOffice(@Nullable Office Office);
    @Nullable
    public Office getOffice() {
        return mOffice;
    }

}
