/*
 * Holds the six views of a page preview item as final fields set once in the constructor: a
 * MaterialCardView, a CheckBox, an ImageView, a TextView, a LinearLayout and a ProgressBar. Its
 * first three arguments are forwarded to ViewDataBinding, and the rest are stored unchanged, so
 * these references stay fixed for the life of the binding.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class PagePreviewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Arguments arrive as cardView, checkBox, previewImage, pageNumber, infoLayout and then
   * progressBar, and each is stored in the field of the same name. A subclass must supply them in
   * this order.
   */
  public PagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, CheckBox checkBox, ImageView previewImage, TextView pageNumber,
      LinearLayout infoLayout, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.checkBox = checkBox;
    this.previewImage = previewImage;
    this.pageNumber = pageNumber;
    this.infoLayout = infoLayout;
    this.progressBar = progressBar;
  }
}
