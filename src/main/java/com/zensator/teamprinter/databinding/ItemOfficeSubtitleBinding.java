/*
 * Base binding for a subtitle row whose only input is a nullable string; subclasses keep it in
 * mSubtitle, which getSubtitle returns.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a subtitle row. A single subtitle value drives the root TextView.
 */
public abstract class ItemOfficeSubtitleBinding extends ViewDataBinding {
  @Bindable
  public String mSubtitle;

  public ItemOfficeSubtitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value and schedule a rebind of the row's text.
   */
  public abstract void setSubtitle(@Nullable String subtitle);

  @Nullable
  public String getSubtitle() {
    return mSubtitle;
  }
}
