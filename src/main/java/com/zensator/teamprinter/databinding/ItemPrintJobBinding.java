/*
 * Base binding for a print job row: seven final view fields, assigned once by the constructor,
 * give row code the icon, office, status, price, date and access views and their container.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of a print job row. No bindable variables are declared.
 */
public abstract class ItemPrintJobBinding extends ViewDataBinding {
  @NonNull
  public final TextView accessView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout jobContainer;

  @NonNull
  public final TextView officeView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView statusView;

  /**
   * The view parameters follow the fields' alphabetical order, not the layout's. Two TextViews
   * passed in the wrong order still compile and land in the wrong fields.
   */
  public ItemPrintJobBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accessView,
      TextView dateView,
      ImageView iconView,
      LinearLayout jobContainer,
      TextView officeView,
      TextView priceView,
      TextView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessView = accessView;
    this.dateView = dateView;
    this.iconView = iconView;
    this.jobContainer = jobContainer;
    this.officeView = officeView;
    this.priceView = priceView;
    this.statusView = statusView;
  }
}
