/*
 * Gives typed access to the splash screen's progress bar and view flipper. It has no bindable
 * variables, so callers drive both views directly.
 */
package com.zensator.teamprinter.databinding;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final ViewFlipper flipper;

    /**
     * The subclass passes views in this parameter order; _localFieldCount is forwarded as the
     * tracked field count.
     */
    public ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ContentLoadingProgressBar progressBar
        , ViewFlipper flipper
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.flipper = flipper;
    }

}
