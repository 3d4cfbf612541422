/*
 * Gson model of one office from the server, which toOffice turns into a local Office and isUsable
 * screens. toOffice copies the scalar fields, builds services from the payment methods, and builds
 * profiles from nested entries that have paper, with default profiles as a fallback for foreign
 * offices.
 */
package com.zensator.teamprinter.rest.response

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.utils.FakeOffice
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class OfficeResponse {
    @SerializedName("ouid")
    var ouid: String? = null

    @SerializedName("distance")
    var distance: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("address")
    var address: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("latitude")
    var latitude: Double? = null

    @SerializedName("longitude")
    var longitude: Double? = null

    @SerializedName("online")
    var online: Boolean? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("profiles")
    var profiles: List<ProfileResponse>? = null

    @SerializedName("paymentMethods")
    var paymentMethods: List<PaymentMethodResponse>? = null

    @SerializedName("minStripePayment")
    var minStripePayment: Float = 0.0f

    @SerializedName("officeClass")
    var officeClass: OfficeClass? = null

    @SerializedName("currency")
    var currency: String = ""

    @SerializedName("rating")
    var rating: Int? = 0

    /**
     * Always builds a new Office, and nulls become empty strings, zero or false. Several values
     * land in fields with other names: email goes to country, description to region, rating to
     * sortOrder and currency to city.
     */
    fun toOffice(): Office {
        val office = Office()
        office.officeId = ouid ?: ""
        office.rank = distance ?: 0
        office.name = name ?: ""
        office.country = email ?: ""
        office.address = address ?: ""
        office.phone = phone ?: ""
        office.latitude = latitude ?: 0.0
        office.longitude = longitude ?: 0.0
        office.selected = online ?: false
        office.region = description ?: ""
        office.sortOrder = rating ?: 0
        office.city = currency
        // officeClass is stored as JSON text, so a null officeClass becomes the string "null".
        office.notes = Gson().toJson(officeClass)
        office.profiles.clear()
        office.services.clear()

        // This must run before services are built, so the first method named stripe, in any letter
        // case, carries minStripePayment into its service string.
        paymentMethods?.find { it.name?.toLowerCase() == "stripe" }
            ?.apply { minCardCost = minStripePayment }

        // Each service is "name|minCardCost"; for example, a "Stripe" method with minStripePayment
        // 2.5 gives "Stripe|2.5".
        paymentMethods?.forEach { office.services.add("${it.name}|${it.minCardCost}") }

        profiles
            ?.filter { it.hasPaper() }
            ?.forEach { office.profiles.add(it.toPrintProfile(office)) }

        // FakeOffice supplies profiles so that a foreign office is not left without any.
        if (office.profiles.isEmpty() && officeClass?.isForeign() == true) {
            FakeOffice().addDefaultProfiles(office)
        }

        return office
    }

    /**
     * True for an office with an ouid and at least one profile with paper, or for a foreign office
     * that is mailgate-only, even with no profiles.
     */
    fun isUsable(): Boolean {
        return (ouid != null && profiles?.any { it.hasPaper() } == true) || officeClass?.isForeign() == true && officeClass?.isOnlyMailgate() == true
    }
}
