/*
 * Abstract binding for an office screen: it stores four resolved views and exposes one bindable
 * Office variable. The setter is left to the subclass, which also schedules the update of the
 * views.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zensator.teamprinter.data.models.Office;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityOfficeBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final RecyclerView photosList;

  /**
   * Written only by the subclass setOffice; null until the first call.
   */
  @Bindable
  public Office mOffice;

  public ActivityOfficeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, MaterialButton actionButton, TextView addressText,
      RecyclerView photosList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.addressText = addressText;
    this.photosList = photosList;
  }

  public abstract void setOffice(@Nullable Office office);

  /**
   * Returns the last office passed to setOffice, or null if none was set.
   */
  @Nullable
  public Office getOffice() {
    return mOffice;
  }
}
