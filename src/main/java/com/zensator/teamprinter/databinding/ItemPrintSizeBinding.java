/*
 * Holds a row's ImageView and TextView as final fields assigned once in the constructor, which
 * passes its first three arguments to ViewDataBinding.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemPrintSizeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageview;

  @NonNull
  public final TextView textview;

  /**
   * The icon argument becomes imageview and title becomes textview, in that argument order.
   */
  public ItemPrintSizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageview = icon;
    this.textview = title;
  }
}
