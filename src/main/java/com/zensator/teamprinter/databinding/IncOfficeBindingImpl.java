/*
 * Shows an office's name, rating, address and distance in the included office layout, and hides
 * the rating for an office whose id is "fake". setOffice, or the parent layout forwarding its
 * office, stores the value, sets bit 0x1 and requests a rebind. executeBindings copies and clears
 * the bits under a lock, reads the office fields with null checks and then writes all five views
 * together.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.BR;
import com.zensator.teamprinter.data.models.Office;

public class IncOfficeBindingImpl extends IncOfficeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No includes and no id-only views: all five views are located by binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView emailView;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.TextView phoneView;
    @NonNull
    public final android.widget.RatingBar ratingBar;

    public IncOfficeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 container, 1 name, 2 rating, 3 phone view, 4 email view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public IncOfficeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Each view's lookup tag is cleared once it is stored.
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.emailView = (android.widget.TextView) bindings[4];
        this.emailView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[1];
        this.nameView.setTag(null);
        this.phoneView = (android.widget.TextView) bindings[3];
        this.phoneView.setTag(null);
        this.ratingBar = (android.widget.RatingBar) bindings[2];
        this.ratingBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is a full refresh; executeBindings treats it like 0x1 through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOffice(@Nullable Office Office) {
        // The value is stored before the bit is set, so a pass triggered by this call reads the
        // new office.
        this.mOffice = Office;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on property id 5, then schedules executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the office id is accepted; other ids return false.
        if (BR.office == variableId) {
            setOffice((com.zensator.teamprinter.data.models.Office) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals keep their defaults when the office is null, so the views get null text, rating 0
        // and a visible rating bar.
        com.zensator.teamprinter.data.models.Office office = mOffice;
        boolean officeOfficeIdEqualsFake = false;
        java.lang.String officeGetOfficeId = null;
        java.lang.String officeGetName = null;
        float officeRating = 0f;
        java.lang.CharSequence officeSpannedAddress = null;
        java.lang.CharSequence officeFormatDistance = null;
        int officeOfficeIdEqualsFakeViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // officeId is read as a field; the other values go through getters and
                // formatDistance.
                if (office != null) {
                    // read office.officeId
                    officeGetOfficeId = office.officeId;
                    // read office.name
                    officeGetName = office.getName();
                    // read office.rating
                    officeRating = office.getRating();
                    // read office.spannedAddress
                    officeSpannedAddress = office.getSpannedAddress();
                    // read office.formatDistance()
                    officeFormatDistance = office.formatDistance();
                }


                // A null officeId skips the comparison and leaves the flag false, so the rating
                // stays visible.
                if (officeGetOfficeId != null) {
                    // read office.officeId.equals("fake")
                    officeOfficeIdEqualsFake = officeGetOfficeId.equals("fake");
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(officeOfficeIdEqualsFake) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read office.officeId.equals("fake") ? View.GONE : View.VISIBLE
                officeOfficeIdEqualsFakeViewGONEViewVISIBLE = (officeOfficeIdEqualsFake) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // All views are written together whenever either bit is set.
        if ((dirtyFlags & 0x3L) != 0) {

            // Example of the view pairing: emailView shows formatDistance() and phoneView shows
            // the spanned address.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailView, officeFormatDistance);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, officeGetName);
            // Visibility is set before the rating, so for an officeId of "fake" the rating is
            // stored on a bar that is already GONE.
            this.ratingBar.setVisibility(officeOfficeIdEqualsFakeViewGONEViewVISIBLE);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, officeRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneView, officeSpannedAddress);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
