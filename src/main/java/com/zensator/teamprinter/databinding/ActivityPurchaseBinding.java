/*
 * Holds typed references to the five views of the purchase screen, so callers reach them without
 * looking them up by id. It declares no bindable variables, so nothing from a model is pushed into
 * these views.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPurchaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout optionsLayout;
    @NonNull
    public final LinearLayout paymentLayout;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final CoordinatorLayout rootLayout;

    /**
     * The subclass passes views in this parameter order; _localFieldCount goes to ViewDataBinding
     * as the number of observable fields it tracks.
     */
    public ActivityPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout optionsLayout
        , LinearLayout paymentLayout
        , TextView priceView
        , LinearLayout buttonLayout
        , CoordinatorLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.optionsLayout = optionsLayout;
        this.paymentLayout = paymentLayout;
        this.priceView = priceView;
        this.buttonLayout = buttonLayout;
        this.rootLayout = rootLayout;
    }

}
