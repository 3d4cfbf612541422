/*
 * Shows the office behind a print job on the print-job screen: its address, name, rating and
 * phone. The constructor takes ten views found by mapBindings, stores the tagged ones and calls
 * invalidateAll to schedule the first bind. setPrintJob or setVariable stores the job, sets a
 * dirty bit and requests a rebind. executeBindings then copies and clears the bits under a lock
 * and walks printJob.readProfile().officeInfo() with a null check at each step. It pushes the
 * office fields into the views and hides the phone view when the phone is empty.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.BR;
import com.zensator.teamprinter.R;

public class ActivityPrintJobBindingImpl extends ActivityPrintJobBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no binding expression get slots 6 to 9 of the bindings array,
        // after slots 0 to 5, which the constructor reads as tagged views.
        sViewsWithIds.put(R.id.priceView, 6);
        sViewsWithIds.put(R.id.messageCard, 7);
        sViewsWithIds.put(R.id.dateView, 8);
        sViewsWithIds.put(R.id.btnOpenJobs, 9);
    }
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final android.widget.LinearLayout linearLayout;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.RatingBar ratingBar;

    public ActivityPrintJobBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns a 10-slot array; slot numbers come from
        // the layout's binding tags and from sViewsWithIds. The second constructor then casts each
        // slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityPrintJobBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Each bound view has the tag that mapBindings used to find it cleared; setRootTag then
        // ties this binding to the root view.
        this.statusText.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.linearLayout = (android.widget.LinearLayout) bindings[1];
        this.linearLayout.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        this.ratingBar = (android.widget.RatingBar) bindings[3];
        this.ratingBar.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings so the views reflect the job as it stands, null at
        // first.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 rather than ORing folds any pending 0x1 into a full refresh;
                // executeBindings treats both bits the same through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPrintJob(@Nullable com.zensator.teamprinter.data.models.PrintJob PrintJob) {
        this.mPrintJob = PrintJob;
        synchronized(this) {
            // 0x1 records a new job and is ORed in, so a pending 0x2 survives.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on property id 6 before scheduling the rebind.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only this variable id is handled. Any other id returns false so the caller knows it was
        // ignored; a non-PrintJob value with this id fails the cast.
        if (BR.printJob == variableId) {
            setPrintJob((com.zensator.teamprinter.data.models.PrintJob) variable);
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
        // The bits are copied and reset inside the lock, so a setPrintJob that arrives during this
        // pass sets a fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults (null text, rating 0f, not empty) are what gets bound when the job, its
        // profile or its office is null.
        com.zensator.teamprinter.data.models.PrintJob printJob = this.mPrintJob;
        java.lang.String printJobReadProfileOfficeInfoPhone = null;
        java.lang.String printJobReadProfileOfficeInfoName = null;
        int printJobReadProfileOfficeInfoPhoneIsEmptyViewGONEViewVISIBLE = 0;
        float printJobReadProfileOfficeInfoRating = 0f;
        boolean printJobReadProfileOfficeInfoPhoneIsEmpty = false;
        java.lang.CharSequence printJobReadProfileOfficeInfoSpannedAddress = null;
        com.zensator.teamprinter.data.models.Office printJobReadProfileOfficeInfo = null;
        com.zensator.teamprinter.data.models.PrintProfile printJobReadProfile = null;

        if ((dirtyFlags & 0x3L) != 0) {

                    // Each link of the chain is read only if the one before is non-null; a null at
                    // any step leaves the later locals at their defaults.
                    if(printJob != null) {
                        // read printJob.readProfile()
                        printJobReadProfile = printJob.readProfile();
                    }


                    if(printJobReadProfile != null) {
                        // read printJob.readProfile().officeInfo()
                        printJobReadProfileOfficeInfo = printJobReadProfile.officeInfo();
                    }


                    if(printJobReadProfileOfficeInfo != null) {
                        // read printJob.readProfile().officeInfo().phone
                        printJobReadProfileOfficeInfoPhone = printJobReadProfileOfficeInfo.getPhone();
                        // read printJob.readProfile().officeInfo().name
                        printJobReadProfileOfficeInfoName = printJobReadProfileOfficeInfo.getName();
                        // read printJob.readProfile().officeInfo().spannedAddress
                        printJobReadProfileOfficeInfoSpannedAddress = printJobReadProfileOfficeInfo.getSpannedAddress();
                        // read printJob.readProfile().officeInfo().rating
                        printJobReadProfileOfficeInfoRating = printJobReadProfileOfficeInfo.getRating();
                    }



                // read android.text.TextUtils.isEmpty(printJob.readProfile().officeInfo().phone)
                printJobReadProfileOfficeInfoPhoneIsEmpty = android.text.TextUtils.isEmpty(printJobReadProfileOfficeInfoPhone);
            if((dirtyFlags & 0x3L) != 0) {
                if(printJobReadProfileOfficeInfoPhoneIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // Example: a null or "" phone makes isEmpty true, so the view gets GONE; a phone
                // of "123" gives VISIBLE.
                if(printJobReadProfileOfficeInfoPhoneIsEmpty) {
                    printJobReadProfileOfficeInfoPhoneIsEmptyViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    printJobReadProfileOfficeInfoPhoneIsEmptyViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The pairing is fixed here: statusText shows the office address and titleText shows
            // the phone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, printJobReadProfileOfficeInfoSpannedAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, printJobReadProfileOfficeInfoName);
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, printJobReadProfileOfficeInfoRating);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, printJobReadProfileOfficeInfoPhone);
            // The phone view is hidden after its text is set, so an empty phone never shows as a
            // blank line.
            this.titleText.setVisibility(printJobReadProfileOfficeInfoPhoneIsEmptyViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
