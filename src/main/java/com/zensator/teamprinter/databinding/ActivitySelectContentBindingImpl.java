/*
 * Binds the content-selection screen and embeds an included office layout with its own binding.
 * setOffice stores the office and schedules a rebind. executeBindings passes the office to the
 * included binding and then runs that binding's pending work in the same pass. invalidateAll and
 * hasPendingBindings reach into the included binding as well, so the parent and child refresh and
 * report as one unit.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.BR;
import com.zensator.teamprinter.R;
import com.zensator.teamprinter.data.models.Office;

public class ActivitySelectContentBindingImpl extends ActivitySelectContentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array of 5 matches the slot count. The include at index 1 (containerLayout) puts an
        // inc_office layout's binding into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"inc_office"},
            new int[] {2},
            new int[] {R.layout.inc_office});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewflipper, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
    }
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;
    @Nullable
    public final IncOfficeBinding incOffice;

    public ActivitySelectContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 root, 1 container, 2 the included binding, 3 flipper, 4 recycler view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivitySelectContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.ViewFlipper) bindings[3]
            );
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        this.incOffice = (IncOfficeBinding) bindings[2];
        // setContainedBinding registers the child with this binding, so later rebinds of the child
        // go through this parent's pass.
        setContainedBinding(this.incOffice);
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidation cascades, so the included office views are redrawn along with this layout.
        incOffice.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are pending if either this layout or the included one has dirty bits.
        if (incOffice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setOffice(@Nullable Office Office) {
        this.mOffice = Office;
        synchronized(this) {
            // 0x1 means the office changed; ORing keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on property id 5 before scheduling the rebind.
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
        com.zensator.teamprinter.data.models.Office office = mOffice;
        // The office is forwarded on either bit, so a full refresh also hands over the current
        // office, including null.
        if ((dirtyFlags & 0x3L) != 0) {

                    // read to incOffice.setOffice(office);
                    incOffice.setOffice(office);
        }
        // Runs the child's pending bindings now, after it has received the office, instead of
        // leaving them for a later frame.
        executeBindingsOn(incOffice);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
