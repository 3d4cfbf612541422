/*
 * Base binding for an office profile row: the constructor fills three final view references once,
 * so row code reaches the image, text and container views as fields instead of looking them up by
 * id.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a profile row's container, label and selection mark. No bindable variables are declared.
 */
public abstract class ItemOfficeProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageview;

  @NonNull
  public final LinearLayout profileContainer;

  @NonNull
  public final TextView textview;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the view arguments come in field-name
   * order.
   */
  public ItemOfficeProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageview,
      LinearLayout profileContainer,
      TextView textview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageview = imageview;
    this.profileContainer = profileContainer;
    this.textview = textview;
  }
}
