/*
 * Abstract binding that holds ten already-resolved views of a layout, from a CoordinatorLayout
 * root to chips, frames and a card. The constructor only stores what the subclass passes in, and
 * no bindable variables are declared, so the binding carries no data of its own.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Filled by the subclass from the view with id filterView.
   */
  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ChipGroup filterChips;

  @NonNull
  public final HorizontalScrollView filterScroll;

  @NonNull
  public final ImageView menuIcon;

  /**
   * Filled by the subclass from the view with id bottomOfficeSheet, not from a view named after
   * the field.
   */
  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Filled from the view with id mapView.
   */
  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Filled from the view with id placeSearchContainer, cast to TextView.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialCardView searchCard;

  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, ImageView logoImage, CoordinatorLayout rootLayout,
      ChipGroup filterChips, HorizontalScrollView filterScroll, ImageView menuIcon,
      FrameLayout contentFrame, FrameLayout mapContainer, TextView titleText,
      MaterialCardView searchCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.logoImage = logoImage;
    this.rootLayout = rootLayout;
    this.filterChips = filterChips;
    this.filterScroll = filterScroll;
    this.menuIcon = menuIcon;
    this.contentFrame = contentFrame;
    this.mapContainer = mapContainer;
    this.titleText = titleText;
    this.searchCard = searchCard;
  }
}
