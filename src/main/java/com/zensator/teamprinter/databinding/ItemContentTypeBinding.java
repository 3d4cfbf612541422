/*
 * Holds the views of a content-type list item (card, container, icon and label) and the
 * PrintContentType it represents. setContentType in the subclass stores the item, and
 * getContentType reads it back.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.ui.adapter.models.PrintContentType;
import com.google.android.material.card.MaterialCardView;

public abstract class ItemContentTypeBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelView;
    /**
     * Written by setContentType and read by getContentType.
     */
    @Bindable public PrintContentType mContentType;

    public ItemContentTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialCardView cardView
        , LinearLayout container
        , ImageView iconView
        , TextView labelView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.container = container;
        this.iconView = iconView;
        this.labelView = labelView;
    }
    /**
     * Implementations store the item for later reads through getContentType.
     */
    public abstract void setContentType(@Nullable PrintContentType ContentType);
    @Nullable
    public PrintContentType getContentType() {
        return mContentType;
    }

}
