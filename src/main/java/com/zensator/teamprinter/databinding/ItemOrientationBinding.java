/*
 * Base binding for an orientation row: its constructor fills final references to the icon, the
 * selection image and the label, so row code uses them as fields.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds an orientation row's icon, label and selection mark. No bindable variables are declared.
 */
public abstract class ItemOrientationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final TextView textview;

  /**
   * The two ImageView arguments differ only by position, and iconView comes first.
   */
  public ItemOrientationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView,
      ImageView imageview,
      TextView textview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.imageview = imageview;
    this.textview = textview;
  }
}
