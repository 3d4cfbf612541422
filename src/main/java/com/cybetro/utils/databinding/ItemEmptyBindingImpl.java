/*
 * Binds one String, mText, into a TextView inside a LinearLayout root, and tracks pending work in
 * a bit mask. setVariable sets bit 0x1 and invalidateAll sets bit 0x2, and either bit makes
 * executeBindings write the text. The mask is read and cleared under the object's lock, and
 * requestRebind schedules the pass.
 */
package com.cybetro.utils.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemEmptyBindingImpl extends ItemEmptyBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView1;

    @Override
    public boolean onFieldChange(int variableId, Object value, int viewId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the text id is accepted; any other id returns false and leaves both mText and the
        // mask unchanged.
        if (com.cybetro.utils.BR.text == variableId) {
            this.mText = (String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
            return true;
        }
        return false;
    }

    public ItemEmptyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for 2 views, and the next constructor expects index 0 to be the
        // LinearLayout root and index 1 to be the TextView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ItemEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * -1L marks every bit dirty until invalidateAll() in the constructor narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 falls inside the 0x3 mask in executeBindings(), so the next pass applies mText.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including -1L before invalidateAll() runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the mask under the same lock means a value set during this pass raises a
            // fresh bit and triggers another pass instead of being lost.
            mDirtyFlags = 0;
        }
        String text = mText;
        // Example: after only setVariable, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the
        // TextView gets the text; a mask of 0 writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, text);
        }
    }
}
