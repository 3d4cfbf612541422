/*
 * Finds the views of a ten-slot layout and hands them to ActivityMainBinding; it declares no
 * variables, so its only moving part is the dirty-flag word. The constructor maps the root and one
 * other tagged view into slots 0 and 1 and eight views with ids into slots 2 to 9, then calls
 * invalidateAll() to request a first pass. executeBindings() only clears the flags, after which
 * hasPendingBindings() reports false.
 */
package com.zensator.teamprinter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        ActivityMainBindingImpl.sViewsWithIds.put(R.id.bottomOfficeSheet, 2);
        ActivityMainBindingImpl.sViewsWithIds.put(R.id.searchContainer, 3);
        ActivityMainBindingImpl.sViewsWithIds.put(R.id.filterView, 4);
        ActivityMainBindingImpl.sViewsWithIds.put(R.id.placeSearchContainer, 5);
        ActivityMainBindingImpl.sViewsWithIds.put(R.id.btnDrawer, 6);
        ActivityMainBindingImpl.sViewsWithIds.put(R.id.filterContainer, 7);
        ActivityMainBindingImpl.sViewsWithIds.put(R.id.filterChipGroup, 8);
        ActivityMainBindingImpl.sViewsWithIds.put(R.id.mapView, 9);
    }

    /**
     * -1 sets every bit, so hasPendingBindings() is true until executeBindings() first runs;
     * invalidateAll() resets it to 1.
     */
    public long mDirtyFlags = -1;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root, one tagged view and the eight ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, ActivityMainBindingImpl.sIncludes, ActivityMainBindingImpl.sViewsWithIds));
    }

    /**
     * Field names differ from the ids: contentFrame gets the bottomOfficeSheet view (slot 2),
     * searchCard the searchContainer view (3), filterScroll the filterContainer view (7),
     * mapContainer the mapView view (9). Changing a slot number or a view's type breaks the casts.
     */
    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The remaining slots: rootLayout is the root in slot 0, headerLayout is slot 1, logoImage
        // is filterView (4), titleText is placeSearchContainer (5), menuIcon is btnDrawer (6) and
        // filterChips is filterChipGroup (8).
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (ImageView) bindings[4], (CoordinatorLayout) bindings[0], (ChipGroup) bindings[8], (HorizontalScrollView) bindings[7], (ImageView) bindings[6], (FrameLayout) bindings[2], (FrameLayout) bindings[9], (TextView) bindings[5], (MaterialCardView) bindings[3]);
        // Only the two views without an entry in sViewsWithIds have their tags cleared here; views
        // found by id are left as they are.
        this.headerLayout.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1; the value is still non-zero, so a pass stays pending.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int variableId, Object variable, int parentIndex) {
        // There are no observable fields and no variables, so nothing is ever handled here or in
        // setVariable.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
