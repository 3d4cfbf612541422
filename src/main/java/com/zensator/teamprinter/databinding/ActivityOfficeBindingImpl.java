/*
 * Binds an Office to the office screen's views. setOffice stores the office and sets dirty bit 1,
 * and invalidateAll sets bit 2; both request a rebind. executeBindings later takes and clears the
 * flags under the lock, reads mOffice, and writes text, rating and visibility to five views
 * whenever bit 1 or 2 was set. A null office passes null to every text, sets the rating to 0 and
 * hides two views. The constructor maps eight slots and ends with invalidateAll, so the first pass
 * runs even before an office is set.
 */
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

import com.zensator.teamprinter.BR;
import com.zensator.teamprinter.R;
import com.zensator.teamprinter.data.models.Office;
import com.google.android.material.button.MaterialButton;

public class ActivityOfficeBindingImpl extends ActivityOfficeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        ActivityOfficeBindingImpl.sViewsWithIds.put(R.id.recyclerview, 6);
        ActivityOfficeBindingImpl.sViewsWithIds.put(R.id.btnPrint, 7);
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
     * Bit 1 means the office changed, bit 2 a full rebind from invalidateAll(); -1 keeps
     * hasPendingBindings() true until the first executeBindings().
     */
    public long mDirtyFlags = -1;

    public ActivityOfficeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root in 0, tagged views in 1 to 5, and the ids recyclerview and
        // btnPrint in 6 and 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, ActivityOfficeBindingImpl.sIncludes, ActivityOfficeBindingImpl.sViewsWithIds));
    }

    public ActivityOfficeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is titleText and slot 5 addressText; photosList is the view with id recyclerview.
        super(bindingComponent, root, 0, (TextView) bindings[4], (MaterialButton) bindings[7], (TextView) bindings[5], (RecyclerView) bindings[6]);
        this.titleText.setTag(null);
        // Slots 0 to 3 hold views that only this class keeps (rootLayout, descriptionText,
        // ratingBar and subtitleText); each has its tag cleared right after the cast, as titleText
        // did above.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText = (TextView) bindings[1];
        this.descriptionText.setTag(null);
        this.ratingBar = (RatingBar) bindings[2];
        this.ratingBar.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.addressText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOffice(@Nullable Office office) {
        // The field is written before the flag is set, so an executeBindings() that sees bit 1
        // reads the new office.
        this.mOffice = office;
        synchronized (this) {
            // OR keeps a pending bit 2 from invalidateAll, so a full rebind is not lost.
            mDirtyFlags |= 1L;
        }
        // Observers of this binding hear of the change first; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR.office);
        super.requestRebind();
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
            // Assignment drops bit 1, which loses nothing: executeBindings binds every view for
            // either bit and reads mOffice directly.
            mDirtyFlags = 2;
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
        String officeDescription = null;
        float officeReview = 0;
        // Read after the flags are cleared, so a setOffice that lands afterwards sets bit 1 again
        // and gets its own pass.
        Office office = this.mOffice;
        String officeName = null;
        CharSequence officeAddress = null;
        String officePhone = null;
        int addressTextVisibility = 0;
        int subtitleTextVisibility = 0;
        // 3L covers bits 1 and 2. Example: right after construction the flags are 2, and 2 & 3 =
        // 2, so a pass binds a null office.
        if ((dirtyFlags & 3L) != 0) {
            if (office != null) {
                officeName = office.getName();
                officeDescription = office.getRegion();
                officeReview = office.getRating();
                officeAddress = office.getSpannedAddress();
                officePhone = office.getPhone();
            }
            // Emptiness is judged on the name and the phone; null counts the same as an empty
            // string.
            boolean officeNameEmpty = TextUtils.isEmpty(officeName);
            boolean officePhoneEmpty = TextUtils.isEmpty(officePhone);
            if ((dirtyFlags & 3L) != 0) {
                if (officeNameEmpty) {
                    // Bits 32 and 16 record the name branch, and 8 and 4 the phone branch, in the
                    // local copy only.
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                if (officePhoneEmpty) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // subtitleText shows only when the name has text,
            // addressText only when the phone has text.
            subtitleTextVisibility = officeNameEmpty ? View.GONE : View.VISIBLE;
            addressTextVisibility = officePhoneEmpty ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 3L) != 0) {
            // The field names do not match the content: titleText shows the spanned address,
            // descriptionText the region, subtitleText the name and addressText the phone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, officeAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, officeDescription);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, officeReview);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, officeName);
            // Example: a name of "" and a phone of "123" hide subtitleText and show addressText
            // with 123.
            this.subtitleText.setVisibility(subtitleTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, officePhone);
            this.addressText.setVisibility(addressTextVisibility);
        }
    }

    /**
     * No observed fields, so false: only setOffice and invalidateAll() schedule work.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A non-Office value throws ClassCastException from the cast; null is accepted and is
        // bound on the next pass.
        if (BR.office == variableId) {
            setOffice((Office) variable);
            return true;
        }
        return false;
    }
}
