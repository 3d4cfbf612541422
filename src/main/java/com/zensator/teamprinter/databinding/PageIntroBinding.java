/*
 * Declares a binding with one bindable String, mText, which getText reads directly. Subclasses
 * implement the abstract setText to store the value and schedule a view update.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PageIntroBinding extends ViewDataBinding {
  @Bindable
  public String mText;

  public PageIntroBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }
}
