package com.zensator.teamprinter.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zensator.teamprinter.R;
import com.zensator.teamprinter.data.models.Office;
import com.google.android.material.button.MaterialButton;

public class ActivityOfficeBindingImpl extends ActivityOfficeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 6 and 7 are found by id; slots 0 to 5 are the root and the five tagged views whose
        // tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        ActivityOfficeBindingImpl.sViewsWithIds.put(R.id.recyclerView, 6);
        ActivityOfficeBindingImpl.sViewsWithIds.put(R.id.actionButton, 7);
    }

    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final TextView subtitleText;
    /**
     * Bit 1 means the office changed, bit 2 a full rebind from j(); -1 keeps i() true until the
     * first d().
     */
    public long mDirtyFlags = -1;

    public ActivityOfficeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, ActivityOfficeBindingImpl.sIncludes, ActivityOfficeBindingImpl.sViewsWithIds));
    }

    public ActivityOfficeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is titleText and slot 5 addressText; photosList is the view with id recyclerView.
        super(bindingComponent, root, 0, (TextView) bindings[4], (MaterialButton) bindings[7], (TextView) bindings[5], (RecyclerView) bindings[6]);
        this.titleText.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText = (TextView) bindings[1];
        this.descriptionText.setTag(null);
        this.ratingBar = (RatingBar) bindings[2];
        this.ratingBar.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.addressText.setTag(null);
        b(root);
        j();
    }

    @Override
    public void setOffice(@Nullable Office office) {
        // The field is written before the flag is set, so a d() that sees bit 1 reads the new
        // office.
        this.office = office;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        a(5);
        super.l();
    }

    @Override
    public boolean i() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void j() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        l();
    }

    @Override
    public void d() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null office every value keeps its default: texts null, rating 0, and both
        // optional rows hidden.
        String officeDescription = null;
        float officeReview = 0;
        Office office = this.office;
        String officeName = null;
        CharSequence officeAddress = null;
        String officeBradcrumbs = null;
        int addressVisibilty = 0;
        int bradcrumbsVisibility = 0;
        if ((dirtyFlags & 3L) != 0) {
            if (office != null) {
                officeName = office.w();
                officeDescription = office.B();
                officeReview = office.M();
                officeAddress = office.g();
                officeBradcrumbs = office.E();
            }
            // Emptiness is judged on w() and E(); null counts the same as an empty string.
            boolean addressEmpty = TextUtils.isEmpty(officeName);
            boolean bradcrumbsEmpty = TextUtils.isEmpty(officeBradcrumbs);
            // Bits 4 to 32 are set only in the local copy and are never read again.
            if ((dirtyFlags & 3L) != 0) {
                if (addressEmpty) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                if (bradcrumbsEmpty) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // 8 is View.GONE and 0 View.VISIBLE: subtitleText shows only when w() has text,
            // addressText only when E() has text.
            bradcrumbsVisibility = addressEmpty ? 8 : 0;
            addressVisibilty = bradcrumbsEmpty ? 8 : 0;
        }
        // An office change (bit 1) and a full rebind (bit 2) both fall within mask 3, so either
        // rewrites every view.
        if ((dirtyFlags & 3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.a(this.titleText, officeAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.a(this.descriptionText, officeDescription);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, officeReview);
            androidx.databinding.adapters.TextViewBindingAdapter.a(this.subtitleText, officeName);
            this.subtitleText.setVisibility(bradcrumbsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.a(this.addressText, officeBradcrumbs);
            this.addressText.setVisibility(addressVisibilty);
        }
    }

    /**
     * No observed fields, so false: only setOffice and j() schedule work.
     */
    @Override
    public boolean b(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
