/*
 * Abstract binding for a preview screen: it stores eleven resolved views, among them a ViewPager,
 * a RecyclerView and a MaterialButton, and declares one bindable Office variable. getOffice
 * returns the stored value; setting it, and what the views do with it, is left to the subclass.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensator.teamprinter.data.models.Office;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityPreviewBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final RecyclerView pagesList;

  @NonNull
  public final LinearLayout footerPanel;

  /**
   * Filled by the subclass from the view with id printBtn.
   */
  @NonNull
  public final MaterialButton actionButton;

  /**
   * Filled from the view with id printProfileView, cast to TextView.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Filled from the view with id printTotalPrice.
   */
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout sidePanel;

  @NonNull
  public final LinearLayout bottomPanel;

  /**
   * Filled from the view with id viewpager.
   */
  @NonNull
  public final ViewPager pageViewPager;

  /**
   * Written by the subclass setOffice, which passes it on to the included layout's binding; null
   * until set.
   */
  @Bindable
  public Office mOffice;

  public ActivityPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout rootLayout, LinearLayout topPanel, LinearLayout contentPanel,
      RecyclerView pagesList, LinearLayout footerPanel, MaterialButton actionButton,
      TextView titleText, TextView subtitleText, LinearLayout sidePanel, LinearLayout bottomPanel,
      ViewPager pageViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.topPanel = topPanel;
    this.contentPanel = contentPanel;
    this.pagesList = pagesList;
    this.footerPanel = footerPanel;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.sidePanel = sidePanel;
    this.bottomPanel = bottomPanel;
    this.pageViewPager = pageViewPager;
  }

  /**
   * The subclass forwards the value to the included binding.
   */
  public abstract void setOffice(@Nullable Office office);

  /**
   * Null until setOffice is called.
   */
  @Nullable
  public Office getOffice() {
    return mOffice;
  }
}
