/*
 * Base class for the app's data-bound screens. onCreate binds layoutId into binding and creates
 * closeAppHelper, so showError and onBackPressed depend on it having run first. onCreateViewModel
 * links the activity-scoped view model's progress and sign-out streams to the screen. drawer
 * exists only after a subclass calls createDrawer.
 */
package com.zensator.teamprinter.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.core.widget.ContentLoadingProgressBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.ui.utils.CloseAppHelper
import com.zensator.teamprinter.ui.utils.DrawerHandler
import com.zensator.teamprinter.ui.utils.MainDrawer
import com.zensator.teamprinter.viewmodel.YActivityViewModel
import com.google.android.material.snackbar.Snackbar
import com.cybetro.utils.BaseActivity
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

@Suppress("UNCHECKED_CAST")
abstract class YActivity<D : ViewDataBinding> : BaseActivity() {

    abstract val layoutId: Int
    lateinit var binding: D
    lateinit var baseViewModel: YActivityViewModel
    lateinit var closeAppHelper: CloseAppHelper
    lateinit var drawer: DrawerHandler

    override fun onBackPressed() {
        // The isInitialized check lets screens that never called createDrawer skip this step.
        if(::drawer.isInitialized && drawer.isDrawerOpen){
            drawer.closeDrawer()
            return
        }
        // Outside SelectContentActivity and SplashActivity, a back press that would show the exit
        // hint goes to SelectContentActivity instead. Only those two screens reach the
        // hint-then-exit steps below.
        if(closeAppHelper.shouldShowExitHint() && this !is SelectContentActivity && this !is SplashActivity ) {
            SelectContentActivity.open(this)
            finishAfterTransition()
            return
        }
        // The first press shows the exit hint, and a press while it is still showing finishes the
        // screen. Otherwise the default back handling applies.
        if(closeAppHelper.shouldShowExitHint()) closeAppHelper.showExitHint()
        else if(closeAppHelper.isExitHintShowing()) finishAfterTransition()
        else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.tag("ActivityLifecycle").d(javaClass.simpleName + " onCreate for "+SessionManager.get().sessionId)
        binding = DataBindingUtil.setContentView(this, layoutId)

        closeAppHelper = CloseAppHelper(this, binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.tag("ActivityLifecycle").d(javaClass.simpleName + " onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Timber.tag("ActivityLifecycle").d(javaClass.simpleName + " onPause")
    }

    override fun onResume() {
        super.onResume()
        Timber.tag("ActivityLifecycle").d(javaClass.simpleName + " onResume")
    }

    @CallSuper
    override fun onCreateViewModel() {
        super.onCreateViewModel()

        baseViewModel = ViewModelProviders.of(this).get(YActivityViewModel::class.java)

        baseViewModel.progress.observe(this, Observer { progress ->
            findViewById<ContentLoadingProgressBar>(R.id.progressBar)?.let {
                it.visibility = if(progress) View.VISIBLE else View.GONE
            }
        })

        baseViewModel.signOutAction.observe(this, Observer { action ->
            when (action) {
                "ACTION_SIGNOUT" -> handleSignOut()
            }
        })
    }

    private fun handleSignOut(){
        openSplash()
    }

    internal fun openSplash() {
        // CLEAR_TASK together with NEW_TASK empties the task before the splash screen starts, so
        // back cannot return to a signed-out screen.
        startActivity(Intent(this, SplashActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }

    internal fun refreshData() {
        // If this posts ACTION_SIGNOUT on signOutAction, the observer set up in onCreateViewModel
        // opens the splash screen.
        baseViewModel.signOut()
    }

    fun handleError(it: Throwable?) {
        Timber.e(it)
        // A null throwable, or one with no message, shows the generic unknown-error label.
        showError(it?.message)
    }

    /**
     * Stored so that onBackPressed can close the drawer before any other back handling.
     */
    fun createDrawer(selectedItem: Long): DrawerHandler {
        drawer = MainDrawer(this)
            .setSelectedId(selectedItem)
            .build()

        return drawer
    }

    fun showError(message: String?, onAction: (() -> Unit)? = null) {
        val text = message ?: getString(R.string.label_error_unknown)
        Snackbar.make(binding.root, text, Snackbar.LENGTH_LONG).apply {
            setTextColor(Color.WHITE)
            setActionTextColor(Color.WHITE)
            // The close action is added only when onAction is given, and tapping it runs onAction.
            onAction?.let { action -> setAction(R.string.label_cta_close) { action() } }
            show()
        }
    }

    /**
     * true registers this activity with the default EventBus unless it is already registered, and
     * false unregisters it only if it is registered. For example, two calls with true register it
     * once: the second call finds it registered, flips the flag to false and does nothing.
     * Exceptions are ignored.
     */
    fun updateEventBus(registerEventBus: Boolean) {
        try {
            var eventBusRegistered = EventBus.getDefault().isRegistered(this)
            if (registerEventBus) {
                eventBusRegistered = if (!eventBusRegistered) true else false
            }

            if (eventBusRegistered && registerEventBus) {
                EventBus.getDefault().register(this)
            } else if (eventBusRegistered && !registerEventBus) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {

        }
    }

}
