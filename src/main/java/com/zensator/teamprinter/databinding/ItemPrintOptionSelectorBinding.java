/*
 * Holds the two views of a list row, an ImageView and a TextView, as final fields that are
 * assigned once in the constructor. The rest of the constructor's arguments go unchanged to
 * ViewDataBinding.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemPrintOptionSelectorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView textview;

  /**
   * The icon argument is stored in iconView and title in textview, so callers must pass the image
   * view before the text view.
   */
  public ItemPrintOptionSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = icon;
    this.textview = title;
  }
}
