/*
 * Resolves the views of a layout whose root is a CoordinatorLayout and which declares no
 * variables. mapBindings fills three slots: the root goes in slot 0, and the views with ids
 * swipelayout and recyclerview go in slots 1 and 2. The dirty flags only track whether a pass is
 * pending, because executeBindings has nothing to write to the views.
 */
package com.zensator.teamprinter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zensator.teamprinter.R;

public class ActivityHistoryBindingImpl extends ActivityHistoryBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        ActivityHistoryBindingImpl.sViewsWithIds.put(R.id.swipelayout, 1);
        ActivityHistoryBindingImpl.sViewsWithIds.put(R.id.recyclerview, 2);
    }

    /**
     * Starts as -1, every bit set, so hasPendingBindings() reports pending work until the first
     * executeBindings().
     */
    public long mDirtyFlags = -1;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    public ActivityHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two views listed in sViewsWithIds; sIncludes is null
        // because no included layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, ActivityHistoryBindingImpl.sIncludes, ActivityHistoryBindingImpl.sViewsWithIds));
    }

    public ActivityHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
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
            // Any non-zero value keeps hasPendingBindings() true until executeBindings() clears
            // it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and reset under the lock, so hasPendingBindings() sees 0 once the
            // pass has started.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int variableId, Object variable, int parentIndex) {
        // With no variables, neither a field change nor setVariable is handled, so both report
        // false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
