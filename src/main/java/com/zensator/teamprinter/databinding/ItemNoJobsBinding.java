/*
 * Base type for the no-jobs row; it only forwards its arguments to ViewDataBinding.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the empty row of the print job list; it holds no views or variables.
 */
public abstract class ItemNoJobsBinding extends ViewDataBinding {
  public ItemNoJobsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
