/*
 * Abstract binding for a print job screen: it holds six resolved views and one bindable PrintJob
 * variable whose setter is left to the subclass, and getPrintJob returns the stored value.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.data.models.PrintJob;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public abstract class ActivityPrintJobBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * A MaterialCardView, the one container among the stored views; the others are text views and a
   * button.
   */
  @NonNull
  public final MaterialCardView infoCard;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView priceText;

  /**
   * Written by the subclass setPrintJob; null until the first call.
   */
  @Bindable
  public PrintJob mPrintJob;

  public ActivityPrintJobBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, MaterialButton actionButton, MaterialCardView infoCard,
      TextView dateText, TextView statusText, TextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.infoCard = infoCard;
    this.dateText = dateText;
    this.statusText = statusText;
    this.priceText = priceText;
  }

  /**
   * Left abstract, so updating mPrintJob and the views depends entirely on the subclass.
   */
  public abstract void setPrintJob(@Nullable PrintJob printJob);

  @Nullable
  public PrintJob getPrintJob() {
    return mPrintJob;
  }
}
