/*
 * Declares the office card binding. It exposes the card view, found by id, and the office the row
 * currently shows. The implementation updates the three texts from that office on its next pass.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.data.models.Office;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for an office card in the office list. setOffice is abstract so the implementation can
 * mark it dirty and schedule a rebind.
 */
public abstract class ItemOfficeBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView cardView;
    /**
     * Only setOffice in the implementation also marks the binding dirty, so assigning this field
     * directly changes no view until some other rebind.
     */
    @Bindable public Office mOffice;

    public ItemOfficeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialCardView cardView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
    }
    public abstract void setOffice(@Nullable Office Office);
    /**
     * Returns the last value given to setOffice, or null before the first call.
     */
    @Nullable
    public Office getOffice() {
        return mOffice;
    }

}
