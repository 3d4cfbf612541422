/*
 * Gives typed access to the five views of the included payment-method layout: the container, two
 * images and two labels. It declares no variables, so callers set their content directly.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IncPaymentMethodBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView detailView;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final ImageView logoView;
    @NonNull
    public final ImageView iconView;

    /**
     * The parameter order (icon, logo, label, detail) differs from the field order; the subclass
     * passes the views in this parameter order.
     */
    public IncPaymentMethodBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , ImageView iconView
        , ImageView logoView
        , TextView labelView
        , TextView detailView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconView = iconView;
        this.logoView = logoView;
        this.labelView = labelView;
        this.detailView = detailView;
    }

}
