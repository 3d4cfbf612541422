/*
 * Builds a placeholder office with officeId "fake" plus default print profiles. populateOffice
 * picks Letter or A4 from the device locale, adds a Photo profile and saves the office.
 * addDefaultProfiles adds Letter and Photo whatever the locale. Every profile goes through
 * createProfile, which marks it selected and gives it 300 dpi paper named after the profile.
 */
package com.zensator.teamprinter.data.utils

import com.zensator.teamprinter.App
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.Paper
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.rest.response.OfficeClass
import com.google.gson.Gson
import java.util.Locale

@Suppress("MemberVisibilityCanBePrivate")
class FakeOffice {

    fun populateOffice() {
        val office = createOffice()
        val profiles = office.profiles

        // Only a default locale whose country equals Locale.US.country gets Letter; every other
        // country, including an empty one, gets A4.
        val enPrinter =
                if (Locale.getDefault().country == Locale.US.country) createLetterProfile(office)
                else createA4Profile(office)

        profiles.addAll(listOf(enPrinter, createPhotoProfile(office)))
        office.save()
    }

    fun createOffice(): Office =
            Office().apply {
                officeId = "fake"
                name = App.instance.resources.getString(R.string.label_spot_not_selected)
                country = "info@office.example"
                // notes holds OfficeClass serialised by Gson as JSON, with canRendered set to
                // true.
                notes = Gson().toJson(OfficeClass().apply { canRendered = true })
            }

    fun createLetterProfile(office: Office): PrintProfile {
        // Underscores in Kotlin numbers are only grouping, so 21_5_90 is 21590 and 27_9_40 is
        // 27940.
        return createProfile(office, "Letter", 21_5_90, 27_9_40)
    }

    fun createPhotoProfile(office: Office): PrintProfile {
        return createProfile(office, "Photo", 10_1_60, 15_2_40)
    }

    fun addDefaultProfiles(office: Office) {
        office.profiles.addAll(listOf(createLetterProfile(office), createPhotoProfile(office)))
    }

    fun createProfile(office: Office, name: String, width: Int, height: Int): PrintProfile =
            PrintProfile().apply {
                this.name = name
                // Every profile starts selected, so populateOffice leaves two selected profiles on
                // the office.
                selected = true
                this.office = office

                paper = Paper.Builder()
                        .withName(name)
                        .withDpi(300)
                        .withSize(width, height)
                        .build()
            }

    fun createA4Profile(office: Office): PrintProfile {
        return createProfile(office, "A4", 21_0_00, 29_7_00)
    }
}
