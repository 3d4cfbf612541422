/*
 * Lists print jobs in a swipe-to-refresh list backed by HistoryJobsViewModel. onCreate wires the
 * views and registers for EventBus. afterCreate obtains the view model and observes its progress,
 * job list and current job. Every reload goes through viewmodel.refresh so the observers update
 * the adapter, whether it comes from a swipe, a returning activity or startup. Job status events
 * delivered on the main thread patch single rows in place.
 */
package com.zensator.teamprinter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.JobStatusUpdateEvent
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.databinding.ActivityHistoryBinding
import com.zensator.teamprinter.ui.adapter.PrintJobAdapter
import com.zensator.teamprinter.ui.utils.MainDrawer
import com.zensator.teamprinter.ui.utils.YUtils
import com.zensator.teamprinter.viewmodel.HistoryJobsViewModel
import kotlinx.android.synthetic.main.activity_history.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HistoryActivity : YActivity<ActivityHistoryBinding>() {
    override val layoutId: Int = R.layout.activity_history

    private val adapter = PrintJobAdapter()
    private lateinit var viewmodel: HistoryJobsViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for request code 105 trigger a reload; all others are ignored.
        if (requestCode == 105) {
            // reload the jobs
            loadJobs()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        createDrawer(MainDrawer.ID_SELECT_HISTORY)

        toolbar.setTitle(R.string.label_title_print_jobs)

        swipelayout.setOnRefreshListener {
            loadJobs()
        }

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter

        YUtils.setEventBusRegistered(this, true)

        // Needs viewmodel already assigned by afterCreate, or the lateinit access throws.
        loadJobs()

        Answers.getInstance().logCustom(CustomEvent("job_history"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        YUtils.setEventBusRegistered(this, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJobUpdated(event: JobStatusUpdateEvent) {
        adapter.updateItem(event.job)
    }

    override fun afterCreate() {
        super.afterCreate()

        viewmodel = ViewModelProviders.of(this).get(HistoryJobsViewModel::class.java)
        // One flag drives both indicators, so the swipe spinner also stops when loading finishes.
        viewmodel.progress.observe(this, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
            swipelayout.isRefreshing = it
        })

        viewmodel.jobs.observe(this, Observer {
            // Clears before inserting, so each emission fully replaces the rows shown before.
            adapter.clearItems().insert(it)
        })

        viewmodel.currentJob.observe(this, Observer {
            adapter.updateItem(it)
        })
    }

    private fun loadJobs() {
        viewmodel.refresh()
    }

    companion object {
        /**
         * Opens with NEW_TASK and CLEAR_TASK, so the existing task is cleared; no request code is
         * set, so no result comes back, and the ARG_UID extra is null when no job is given.
         */
        fun open(caller: Any /*Activity | Fragment | Service*/,
                 job: PrintJob?) {
            ActivityDispatcher(caller).setTarget(HistoryActivity::class.java)
                .setNewTask(true).buildIntent {
                    it.putExtra("ARG_UID", job?.readUid())
                }.start()
        }
    }
}
