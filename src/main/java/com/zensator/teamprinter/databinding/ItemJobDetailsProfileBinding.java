/*
 * Exposes the one text view of the job details profile row, set once at construction.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the price label of a job details profile row. No bindable variables are declared.
 */
public abstract class ItemJobDetailsProfileBinding extends ViewDataBinding {
  @NonNull
  public final TextView textview;

  public ItemJobDetailsProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textview) {
    // _localFieldCount is passed through to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.textview = textview;
  }
}
