/*
 * Binds a row layout whose root is a LinearLayout holding one ImageView and one TextView, and it
 * declares no data variables. The short constructor maps views found under the inflated root into
 * an array, and the long constructor casts those slots into fields. invalidateAll,
 * hasPendingBindings and executeBindings share the mDirtyFlags word, and each reads or writes it
 * under a lock on this object.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.R;

public class ItemPrintOptionSelectorBindingImpl extends ItemPrintOptionSelectorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots, with the root implied at slot 0, icon at slot 1 and title
        // at slot 2. The constructor casts exactly these slots, so any change here needs matching
        // casts there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ItemPrintOptionSelectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the bindings array to hold the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ItemPrintOptionSelectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] is the icon slot and becomes the ImageView, and bindings[2] is the title
        // slot and becomes the TextView, following the table above.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already run at this point, so this call replaces the all-ones
        // start value with 0x1 and queues a first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables. Any nonzero value makes
                // hasPendingBindings report true until executeBindings clears it.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            // The snapshot and reset happen under the same lock, so a concurrent invalidateAll is
            // either seen in this snapshot or left set for the next pass. With no variables,
            // clearing the flags is the only effect.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
