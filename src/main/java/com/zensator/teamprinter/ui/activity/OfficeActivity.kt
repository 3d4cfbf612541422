/*
 * Shows one office's details and print profiles and lets the user pick that office as the default.
 * The office id arrives in the ARG_OFFICE extra and is first loaded through DbUtils. Later, an
 * OfficeUpdatedEvent asks OfficeViewModel to reload by that id, and each non-null emission
 * replaces the bound office and rebuilds the profile list. Pressing print saves the office as
 * default and returns its id with RESULT_OK, which the caller receives only when open was called
 * with forResult.
 */
package com.zensator.teamprinter.ui.activity

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.OfficeUpdatedEvent
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.databinding.ActivityOfficeBinding
import com.zensator.teamprinter.ui.adapter.OfficeInfoAdapter
import com.zensator.teamprinter.ui.adapter.models.OfficeItem
import com.zensator.teamprinter.ui.utils.NaviUtils
import com.zensator.teamprinter.viewmodel.OfficeViewModel
import kotlinx.android.synthetic.main.activity_office.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OfficeActivity : YActivity<ActivityOfficeBinding>() {
    override val layoutId: Int = R.layout.activity_office

    private val adapter = OfficeInfoAdapter()
    private lateinit var viewmodel: OfficeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy, so OfficeUpdatedEvent is delivered only
        // while the activity exists.
        updateEventBus(true)

        val officeId = intent.getStringExtra("ARG_OFFICE")
        binding.office = DbUtils.findOffice(officeId)

        toolbar.setTitle(R.string.label_title_spot_details)
        // With no calling activity, meaning it was not started for a result, the button shows a
        // close icon, otherwise a back arrow; both just finish with the transition.
        toolbar.setNavigationIcon(
            when {
                callingActivity == null -> R.drawable.ic_action_close_black
                else -> R.drawable.ic_toolbar_arrow_back
            }
        )
        toolbar.setNavigationOnClickListener {

            finishAfterTransition()

        }

        // Vertical scrolling is switched off on this list's layout manager.
        recyclerview.layoutManager = object: LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerview.adapter = adapter

        addressContainer.setOnClickListener {

            // All three values are nullable and are passed on as they are when no office was
            // found.
            NaviUtils(this).openMap(
                lat = binding.office?.latitude,
                lng = binding.office?.longitude,
                label = binding.office?.address
            )

        }

        phoneContainer.setOnClickListener {
            NaviUtils(this).dial(phone = binding.office?.phone)
        }

        // Fills the list from the office loaded through DbUtils; the observer later rebuilds it
        // from refreshed data.
        loadPrintProfiles()

        btnPrint.setOnClickListener {

            binding.office?.saveAsDefault()
            setResultAndFinish()

            Answers.getInstance().logCustom(CustomEvent("spot_selected"))
        }

        Answers.getInstance().logCustom(CustomEvent("spot_details"))
    }

    override fun onDestroy() {
        super.onDestroy()

        updateEventBus(false)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfficeUpdated(event: OfficeUpdatedEvent) {
        // Needs viewmodel assigned in afterCreate; a null office id is passed on to refresh
        // unchanged.
        viewmodel.refresh(binding.office?.officeId)
    }

    override fun afterCreate() {
        super.afterCreate()

        viewmodel = ViewModelProviders.of(this).get(OfficeViewModel::class.java)
        viewmodel.officeLiveData.observe(this, Observer {

            // Null emissions are skipped, keeping the office already shown.
            if (it != null) {
                binding.office = it
                loadPrintProfiles()
            }
        })
    }

    private fun setResultAndFinish() {
        // Reuses the launching intent as the result data, overwriting its ARG_OFFICE with the
        // current office id, and finishes straight after so the result is returned at once.
        intent.let {
            setResult(Activity.RESULT_OK, it.putExtra("ARG_OFFICE", binding.office?.officeId))
            finish()
        }
    }

    private fun loadPrintProfiles() {
        // Clearing first stops repeated calls from duplicating rows; a null office or profile list
        // leaves the list empty.
        adapter.clearItems()
        binding.office?.profiles?.forEach {
            adapter.add(OfficeItem().withProfile(it))
        }
    }

    companion object {
        fun open(caller: Any /*Activity | Fragment | Service*/, office: Office, forResult: Boolean) {

            // forResult true gives request code 103, and false becomes -1 through setRequestCode,
            // so no result is delivered; the default animated flag adds a scene transition for an
            // Activity caller.
            ActivityDispatcher(caller).setRequestCode(if (forResult) 103 else null)
                .setTarget(OfficeActivity::class.java)
                .buildIntent {
                    it.putExtra("ARG_OFFICE", office.officeId)
                }.start()
        }
    }
}
