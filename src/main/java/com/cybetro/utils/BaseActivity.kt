/*
 * Base activity that registers itself as a lifecycle observer and, after the platform onCreate,
 * runs the onCreateViewModel hook and then afterCreate. It keeps the most recently created bottom
 * sheet helper, so Back collapses that sheet while it is expanded instead of leaving. It also
 * hides the keyboard on every pause.
 */
package com.cybetro.utils

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleObserver
import com.cybetro.utils.utils.views.BottomsheetHelper
import com.cybetro.utils.utils.views.YViewUtils

abstract class BaseActivity : AppCompatActivity(), LifecycleObserver {

    var bottomsheetHelper: BottomsheetHelper? = null
        private set

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
        onCreateViewModel()

        afterCreate()
    }

    open fun onCreateViewModel() {}

    open fun afterCreate() {}

    /**
     * Runs the optional block on the helper's dim, which may be null, before initOverlay, then
     * stores the helper; a later call replaces the stored one.
     */
    fun createBottomsheet(view: View, dim: CoordinatorLayout? = null, function: (BottomsheetHelper.Dim?.() -> Unit)? = null): BottomsheetHelper  {
        val helper = BottomsheetHelper(view)
            .attachDim(dim)
            .attachBehavior()

        function?.invoke(helper.dim)
        helper.dim?.initOverlay()
        bottomsheetHelper = helper

        return helper
    }

    fun View.createBottomsheet(dim: CoordinatorLayout? = null) = createBottomsheet(this, dim)

    override fun onPause() {
        super.onPause()
        YViewUtils.hideKeyboard(this)
    }

    override fun onBackPressed() {
        if (bottomsheetHelper != null && bottomsheetHelper!!.isExpanded)
            bottomsheetHelper?.collapse()
        else
        super.onBackPressed()
    }
}
