/*
 * Builds the app's navigation drawer and routes its clicks. initItems adds a profile header for
 * signed-in sessions, then the primary entries. It picks the sign-in or sign-out label from the
 * session's anonymous flag and adds the debug entry only when diagnostics are enabled. The click
 * listener maps each companion ID either to a target activity, which ActivityDispatcher starts
 * unless it is already the current one, or to a direct action such as opening help or the
 * diagnostics menu. Sign-out goes through selectActivityClass, which refreshes the current
 * YActivity and hands back no target.
 */
package com.zensator.teamprinter.ui.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.R
import com.zensator.teamprinter.YDiagnostics
import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.ui.activity.ActivityDispatcher
import com.zensator.teamprinter.ui.activity.HistoryActivity
import com.zensator.teamprinter.ui.activity.SelectContentActivity
import com.zensator.teamprinter.ui.activity.SelectOfficeActivity
import com.zensator.teamprinter.ui.activity.YActivity
import com.zensator.teamprinter.ui.helpers.diagnostics.DiagnosticsHelper
import com.google.android.material.snackbar.Snackbar
import com.cybetro.utils.BaseActivity
import com.mikepenz.materialdrawer.model.ProfileDrawerItem

class MainDrawer(baseActivity: BaseActivity) : DrawerHandler(baseActivity) {

    override fun initItems() {

        // A null session or an anonymous one skips the header; otherwise the session's country is
        // shown as the profile name and its phone in the email line.
        SessionManager.get().session?.let {
            if (!it.isAnonymousFlag) {
                addProfile(ProfileDrawerItem().withName(it.country).withEmail(it.phone))
            }
        }

        addPrimaryItem(ID_SELECT_OFFICE, R.string.label_drawer_where_to_print, R.drawable.ic_drawer_offices)
        addPrimaryItem(ID_SELECT_CONTENT, R.string.label_drawer_what_to_print, R.drawable.ic_drawer_what_print)

        addPrimaryItem(ID_SELECT_HISTORY, R.string.label_drawer_print_jobs, R.drawable.ic_drawer_print_jobs)

        addPrimaryItem(ID_HELP, R.string.label_drawer_help, R.drawable.ic_drawer_drawer_help)

        // One ID serves both cases: an anonymous session gets the sign-in label, while any other
        // state, including no session at all, gets sign-out.
        addPrimaryItem(ID_SIGN_OUT,
                if (SessionManager.get().session?.isAnonymousFlag == true) R.string.label_drawer_sign_in else R.string.label_drawer_sign_out,
                R.drawable.ic_drawer_signout)
        // The debug entry exists only while diagnostics are enabled, so ID_DIAGNOSTICS cannot be
        // clicked otherwise.
        if (YDiagnostics.instance.enabled)
            addPrimaryItem(ID_DIAGNOSTICS, R.string.label_drawer_debug, R.drawable.ic_drawer_debug)
    }

    /**
     * Only entries that open a screen set target; help and diagnostics act directly and leave it
     * null, so nothing is dispatched for them.
     */
    override fun getItemClickListener(): (Long) -> Unit = { clicked: Long ->

        var target: Class<out Activity>? = null

        when (clicked) {
            ID_SELECT_OFFICE -> target = SelectOfficeActivity::class.java
            ID_SELECT_CONTENT -> target = SelectContentActivity::class.java
            ID_SELECT_HISTORY -> target = HistoryActivity::class.java
            ID_HELP -> {
                activity.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://docs-help.example/faq/")))
                Answers.getInstance().logCustom(CustomEvent("help"))
            }
            ID_DIAGNOSTICS -> DiagnosticsHelper(activity).create().showMenu()
            // selectActivityClass returns null on every path, so this branch never dispatches an
            // activity; its effect is the refresh or the confirmation snackbar.
            ID_SIGN_OUT -> target = selectActivityClass()
        }

        if (target != null && target != activity::class.java)
            ActivityDispatcher(activity)
                    .setTarget(target)
                    .createIntent()
                    .start()
    }

    /**
     * The default argument reads the session at call time and is true only when a session exists
     * and is anonymous. Anonymous users get refreshData straight away, while others must first
     * confirm through a long snackbar whose Yes action refreshes. Both paths act only when the
     * activity is a YActivity.
     */
    fun selectActivityClass(checkIfAnonymous: Boolean = SessionManager.get().session?.isAnonymousFlag == true): Class<out Activity>? {
        if (checkIfAnonymous)
            (activity as? YActivity<*>)?.refreshData()
        else {
            val snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content), R.string.label_confirm_signout, Snackbar.LENGTH_LONG)
            snackbar.applyStyle(Color.WHITE)
            snackbar.setAction(R.string.label_cta_yes) { (activity as? YActivity<*>)?.refreshData() }
                    .show()
        }
        return null
    }

    companion object {
        /**
         * These IDs are what getItemClickListener matches on, so each must stay distinct.
         */
        const val ID_SELECT_OFFICE = 0L
        const val ID_SELECT_CONTENT = 1L
        const val ID_SELECT_HISTORY = 2L
        const val ID_HELP = 4L
        const val ID_SIGN_OUT = 6L
        const val ID_DIAGNOSTICS = 7L
    }
}
