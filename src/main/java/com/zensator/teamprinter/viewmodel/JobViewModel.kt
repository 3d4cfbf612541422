/*
 * Backs the job detail screen: cancelJob publishes the job the repository returns after
 * cancelling, and loadDetails builds the detail rows. When the job's profile lacks paper info,
 * loadDetails first fetches the job's office and copies the matching profile back onto the job.
 */
package com.zensator.teamprinter.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zensator.teamprinter.App
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.repository.OfficeRepository
import com.zensator.teamprinter.repository.PrintJobRepository
import com.zensator.teamprinter.ui.adapter.models.PrintJobDetails

class JobViewModel : AbsViewModel() {
    private val jobRepository = PrintJobRepository(disposables)
    private val officeRepository = OfficeRepository(disposables)

    val details = MutableLiveData<List<PrintJobDetails>>()
    val job = MutableLiveData<PrintJob>()

    fun cancelJob(job: PrintJob) {
        progress.value = true
        jobRepository.cancelJob(job) { cancelledJob, error ->
            defaultErrorHandle(error) {
                this.job.value = cancelledJob
            }
        }
    }

    fun loadDetails(job: PrintJob) {
        val office = job.readProfile()?.officeInfo()
        val profile = job.readProfile()



        // Builds the title, office, profile, call, email and map rows in that order, and keeps
        // only those whose hasContact() is true.
        fun onDetailsReady(office: Office?, profile: PrintProfile?) {
            this.details.value = ArrayList<PrintJobDetails>().apply {
                add(PrintJobDetails.ofText(App.instance.getString(R.string.label_title_spot_details)))
                add(PrintJobDetails.ofOffice(office))
                add(PrintJobDetails.ofProfile(profile))
                add(PrintJobDetails.ofCall(job))
                add(PrintJobDetails.ofEmail(job))
                add(PrintJobDetails.ofMap(job))
            }.filter {
                it.hasContact()
            }
        }

        if (profile?.paperInfo() != null) {
            /**
             * Profile Already loaded with all spec, no need to download.
             */
            onDetailsReady(office, profile)
        } else {
            /**
             * We need to load office profiles do to missing paper info.
             */
            progress.value = true

            // A null officeId is passed on unchanged; inside, office is the fetched office, which
            // shadows the one read above.
            officeRepository.fetchOffice(office?.officeId) { office, error ->
                defaultErrorHandle(error) {
                    // Matches on uid with the job's current profile; with no match, null is
                    // assigned to the job.
                    val newProfile = office?.profiles?.firstOrNull {
                        it.uidOrNull() == profile?.uidOrNull()
                    }
                    job.assignProfile(newProfile)
                    // Must follow assignProfile, since it attaches the office to the newly
                    // assigned profile before rows are built from the re-read profile.
                    job.readProfile()?.assignOffice(office)
                    job.touch()
                    onDetailsReady(office, job.readProfile())
                }
            }


        }
    }
}
