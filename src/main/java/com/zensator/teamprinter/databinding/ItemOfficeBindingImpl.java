/*
 * Shows one Office in a card. setOffice or setVariable stores the office, sets dirty bit 0x1 and
 * requests a rebind, and invalidateAll sets bit 0x2. executeBindings takes both bits under the
 * instance lock and, when either is set, reads the name, spanned address and formatted distance
 * from the office into the three text views. The card is mapped by id, and the root and the texts
 * are mapped by their layout tags, which are cleared after construction. The office is read
 * outside the lock, so the pass uses whatever value is current when it runs.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.BR;
import com.zensator.teamprinter.R;
import com.zensator.teamprinter.data.models.Office;

public class ItemOfficeBindingImpl extends ItemOfficeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The card is found by id; the root and the three texts are reached by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cardView, 4);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.TextView addressView;
    @NonNull
    public final android.widget.TextView distanceView;

    public ItemOfficeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root, the three tagged texts in slots 1 to 3, and the card in slot 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ItemOfficeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each tag served to find its view, so the tags are cleared once the views are in their
        // slots.
        this.mboundView0.setTag(null);
        this.nameView = (android.widget.TextView) bindings[1];
        this.nameView.setTag(null);
        this.addressView = (android.widget.TextView) bindings[2];
        this.addressView.setTag(null);
        this.distanceView = (android.widget.TextView) bindings[3];
        this.distanceView.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x2, so the first pass writes all three
        // texts even before an office is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit and 0x1 marks a changed office.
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
        // The field is written before the bit is set, so the pass this requests already sees the
        // new office.
        this.mOffice = Office;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are told about the change before the rebind is scheduled.
        notifyPropertyChanged(BR.office);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.office == variableId) {
            // A value that is not an Office throws ClassCastException here.
            setOffice((Office) variable);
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
        Office office = mOffice;
        java.lang.String officeGetName = null;
        java.lang.CharSequence officeSpannedAddress = null;
        java.lang.CharSequence officeFormatDistance = null;

        // Mask 0x3 covers both a full invalidation and an office change, and all three texts are
        // read in either case.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null office leaves all three values null, so setOffice(null) followed by a
                // pass blanks the name, address and distance.
                if (office != null) {
                    // read office.name
                    officeGetName = office.getName();
                    // read office.spannedAddress
                    officeSpannedAddress = office.getSpannedAddress();
                    // read office.formatDistance()
                    officeFormatDistance = office.formatDistance();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Texts are set only when a bit was dirty, so a pass with no change leaves the views
            // as they are.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, officeGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressView, officeSpannedAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceView, officeFormatDistance);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
