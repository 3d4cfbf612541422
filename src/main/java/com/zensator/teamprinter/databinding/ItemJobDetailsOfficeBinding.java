/*
 * Declares the views the office row of job details exposes: an image view and a text view, both
 * set once at construction and never null.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the office image and name of a job details row. No bindable variables are declared.
 */
public abstract class ItemJobDetailsOfficeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageview;

  @NonNull
  public final TextView textview;

  public ItemJobDetailsOfficeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageview,
      TextView textview) {
    // _localFieldCount is the number of observed fields, passed through to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageview = imageview;
    this.textview = textview;
  }
}
