/*
 * Gives typed access to the icon and label of a job-details action item. It declares no variables,
 * so callers set both views directly.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemJobDetailsActionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageview;
    @NonNull
    public final TextView textview;

    /**
     * The parameters iconView and labelView are stored in the fields imageview and textview.
     */
    public ItemJobDetailsActionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , TextView labelView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageview = iconView;
        this.textview = labelView;
    }

}
