/*
 * Binds the preview screen and forwards its Office to a nested binding for the included inc_office
 * layout. The parent keeps its own dirty flags, while hasPendingBindings and invalidateAll also
 * check or reset the nested binding, so the two act as one unit. executeBindings hands the office
 * down when bit 1 or 2 is set and then always runs the nested binding's pass itself. The parent
 * writes nothing to its own views.
 */
package com.zensator.teamprinter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensator.teamprinter.BR;
import com.zensator.teamprinter.R;
import com.zensator.teamprinter.data.models.Office;
import com.google.android.material.button.MaterialButton;

public class ActivityPreviewBindingImpl extends ActivityPreviewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Twelve slots. The view in slot 1, contentPanel, contains one include of inc_office, and
        // that include's binding is stored in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        ActivityPreviewBindingImpl.sIncludes.setIncludes(1, new String[]{"inc_office"}, new int[]{5}, new int[]{R.layout.inc_office});
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 11 are found by these ids; slots 0 to 4 are the root and tagged views.
        ActivityPreviewBindingImpl.sViewsWithIds.put(R.id.viewpager, 6);
        ActivityPreviewBindingImpl.sViewsWithIds.put(R.id.optionsListview, 7);
        ActivityPreviewBindingImpl.sViewsWithIds.put(R.id.profileContainer, 8);
        ActivityPreviewBindingImpl.sViewsWithIds.put(R.id.printProfileView, 9);
        ActivityPreviewBindingImpl.sViewsWithIds.put(R.id.printTotalPrice, 10);
        ActivityPreviewBindingImpl.sViewsWithIds.put(R.id.printBtn, 11);
    }

    @Nullable
    public final IncOfficeBinding incOffice;
    /**
     * Bit 1 marks an office change, bit 2 a full rebind; -1 keeps hasPendingBindings() true until
     * executeBindings() first runs.
     */
    public long mDirtyFlags = -1;

    public ActivityPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, ActivityPreviewBindingImpl.sIncludes, ActivityPreviewBindingImpl.sViewsWithIds));
    }

    public ActivityPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // pageViewPager is slot 6, pagesList 7, sidePanel 8, titleText 9, subtitleText 10, and
        // actionButton is the view with id printBtn in slot 11.
        super(bindingComponent, root, 0, (CoordinatorLayout) bindings[0], (LinearLayout) bindings[2], (LinearLayout) bindings[1], (RecyclerView) bindings[7], (LinearLayout) bindings[4], (MaterialButton) bindings[11], (TextView) bindings[9], (TextView) bindings[10], (LinearLayout) bindings[8], (LinearLayout) bindings[3], (ViewPager) bindings[6]);
        this.rootLayout.setTag(null);
        this.topPanel.setTag(null);
        // incOffice must be present: hasPendingBindings(), invalidateAll() and executeBindings()
        // dereference it without a check.
        this.incOffice = (IncOfficeBinding) bindings[5];
        // Marks incOffice as contained in this binding before invalidateAll() below reaches it.
        setContainedBinding(this.incOffice);
        this.contentPanel.setTag(null);
        this.footerPanel.setTag(null);
        this.bottomPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setOffice(@Nullable Office office) {
        this.mOffice = office;
        synchronized (this) {
            // OR keeps a pending bit 2 from invalidateAll.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.office);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock: a nested pass that is still pending makes the parent report
        // pending work too.
        if (this.incOffice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // Resetting the nested binding as well means a full rebind of the parent also rebinds the
        // include, even if its office is unchanged.
        this.incOffice.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Office office = this.mOffice;
        // Example: after construction the flags are 2, so the nested binding receives the
        // still-null office.
        if ((dirtyFlags & 3L) != 0) {
            this.incOffice.setOffice(office);
        }
        // This runs outside the if, so the nested binding's own pending work is done in the same
        // pass even when the parent's flags hold no office bit.
        ViewDataBinding.executeBindingsOn(this.incOffice);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A non-Office value fails the cast with ClassCastException; any other id is left
        // unhandled.
        if (BR.office == variableId) {
            setOffice((Office) variable);
            return true;
        }
        return false;
    }
}
