/*
 * Base binding for a print option row with a label and a value view, kept as final fields set once
 * in the constructor.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the value and label of a print option row that takes a number. No bindable variables are declared.
 */
public abstract class ItemPrintOptionInputBinding extends ViewDataBinding {
  @NonNull
  public final TextView textview;

  @NonNull
  public final TextView valueView;

  /**
   * textview comes first and valueView second, matching the field order.
   */
  public ItemPrintOptionInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textview,
      TextView valueView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textview = textview;
    this.valueView = valueView;
  }
}
