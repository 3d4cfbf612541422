/*
 * Gson model of one print profile nested in an office response, converted into a PrintProfile
 * together with its paper and printer resolution.
 */
package com.zensator.teamprinter.rest.response

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.data.utils.DbUtils
import com.google.gson.annotations.SerializedName

class ProfileResponse {
    @SerializedName("puid")
    var puid: String? = null

    @SerializedName("online")
    var online: Boolean? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("price")
    var price: Float? = null

    @SerializedName("paper")
    var paper: PaperResponse? = null

    @SerializedName("printerSettings")
    var printerSettings: PrinterSettingsResponse? = null

    @SerializedName("profileSettings")
    var profileSettings: ProfileSettingsResponse? = null

    /**
     * A profile counts only with a puid and a paper whose name is set; OfficeResponse uses this to
     * drop the others.
     */
    fun hasPaper(): Boolean {
        return puid != null && paper?.hasName() == true
    }

    /**
     * When an office is passed, always builds a new profile; without one, it updates the stored
     * profile for puid if one is found. puid!! and name!! throw when null, and hasPaper checks
     * puid but not name.
     */
    fun toPrintProfile(theOffice: Office? = null): PrintProfile {
        val printProfile = if (theOffice == null) DbUtils.findPrintProfile(puid)
            ?: PrintProfile() else PrintProfile()
        printProfile.updateUid(puid!!)
        printProfile.updateName(name!!)
        printProfile.online = online ?: false
        // price is kept in scale, color in selected and duplex in landscape.
        printProfile.scale = price ?: 0.0f
        printProfile.selected = profileSettings?.isColor() ?: false
        printProfile.landscape = profileSettings?.isDuplex() ?: false
        // The paper takes the profile's uid, which updateUid has already set above.
        printProfile.paper = paper?.toPaper(printProfile.uidOrNull())
        theOffice?.also {
            printProfile.assignOffice(it)
        }

        // Resolution is -1 when printer settings are missing; nothing is set when the profile has
        // no paper info.
        printProfile.paperInfo()?.dpiX = printerSettings?.dpiX ?: -1
        printProfile.paperInfo()?.dpiY = printerSettings?.dpiY ?: -1

        return printProfile
    }
}
