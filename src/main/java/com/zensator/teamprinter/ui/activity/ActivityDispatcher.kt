/*
 * Starts an activity for an Activity, Fragment or Service through a chained builder. setTarget
 * must come before createIntent or buildIntent, because both read the lateinit target. start does
 * nothing until one of them has stored an intent; it then applies the task flags, builds
 * transition options and picks the launch call that matches the caller type.
 */
package com.zensator.teamprinter.ui.activity

import android.app.Activity
import android.app.ActivityOptions
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment

class ActivityDispatcher(private val caller: Any /*Activity | Fragment | Service*/) {
    /**
     * A Fragment contributes its host activity, and the !! throws if the fragment is not attached;
     * any other caller type leaves the context null.
     */
    private val context: Context? = when (caller) {
        is Activity -> caller
        is Service -> caller
        is Fragment -> caller.activity!!
        else -> null
    }

    private lateinit var target: Class<out Activity>
    private var intent: Intent? = null

    var animated = true
    private var requestCode = -1
    private var finishAfterTransition = false
    private var newTask = false

    private var optionsProvider: (() -> ActivityOptions)? = null

    fun start() {
        val intent = this.intent ?: return

        // The flags are assigned, not added, so any flags set inside a buildIntent lambda are
        // replaced here.
        if (newTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // Only an Activity context gets scene-transition options, and a Fragment caller counts
        // through its host; otherwise an empty Bundle is passed.
        val options: Bundle? =
            if (animated && context is Activity)
                (optionsProvider?.invoke()
                    ?: ActivityOptions.makeSceneTransitionAnimation(context)).toBundle()
            else Bundle()

        // The Service branch drops both requestCode and options; any other caller type starts
        // nothing.
        when(caller) {
            is Activity -> caller.startActivityForResult(intent, requestCode, options)
            is Fragment -> caller.startActivityForResult(intent, requestCode, options)
            is Service -> caller.startActivity(intent)
        }

        if (finishAfterTransition && context is Activity) {
            Handler().postDelayed({
                context.finishAfterTransition()
            }, 400)
        }
    }

    fun setTarget(target: Class<out Activity>): ActivityDispatcher {
        this.target = target
        return this
    }

    /**
     * Null maps to -1, and a negative request code makes startActivityForResult act as a plain
     * start with no result returned.
     */
    fun setRequestCode(requestCode: Int?): ActivityDispatcher {
        this.requestCode = requestCode ?: -1
        return this
    }

    fun setNewTask(newTask: Boolean): ActivityDispatcher {
        this.newTask = newTask
        return this
    }

    fun createIntent(): ActivityDispatcher {
        intent = Intent(context, target)
        return this
    }

    /**
     * Unlike createIntent, this lets the caller add extras to the fresh intent before it is kept.
     */
    fun buildIntent(intentBuilder: ((Intent) -> Unit)?): ActivityDispatcher {
        val intent = Intent(context, target)
        intentBuilder?.invoke(intent)
        this.intent = intent
        return this
    }
}
