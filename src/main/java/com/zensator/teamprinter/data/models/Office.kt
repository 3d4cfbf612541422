/*
 * Describes a print office stored in Realm, with its location, contact details, rating, services
 * and print profiles. Three more fields (rank, distance and selected) live only on the object.
 * Identity is the officeId alone: equals and hashCode ignore every other field. The chosen default
 * office is remembered as an id under the preference key OFFICE_DEFAULT; saveAsDefault writes it,
 * shouldDelete clears it for this office, and the companion looks it up.
 */
package com.zensator.teamprinter.data.models

import androidx.annotation.CallSuper
import com.zensator.teamprinter.Preferences
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.data.utils.FakeOffice
import com.zensator.teamprinter.rest.response.OfficeClass
import com.zensator.teamprinter.ui.utils.SpanHelper
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.cybetro.realm.DataModel
import io.realm.RealmList
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import java.util.UUID

@RealmClass
open class Office : DataModel {
    @PrimaryKey
    @JvmField var officeId: String = ""

    @JvmField var name: String = ""
    @JvmField var address: String = ""
    @JvmField var latitude: Double = 0.0
    @JvmField var longitude: Double = 0.0
    @JvmField var phone: String? = null
    @JvmField var city: String = ""
    /**
     * getRating reads this value and scales it by 5/100.
     */
    @JvmField var sortOrder: Int = 0
    @JvmField var country: String? = null
    @JvmField var region: String? = null
    @JvmField var profiles: RealmList<PrintProfile> = RealmList()
    @JvmField var services: RealmList<String> = RealmList()
    /**
     * Holds the JSON that parseOfficeClass turns into an OfficeClass.
     */
    @JvmField var notes: String? = null

    /**
     * Fields marked Ignore are not stored by Realm and keep their values only on this object.
     */
    @Ignore
    @JvmField var rank: Int = 0
    @Ignore
    @JvmField var distance: Int = 0
    @Ignore
    @JvmField var selected: Boolean = false

    init {
        officeId = UUID.randomUUID().toString()
        name = ""
        address = ""
        city = ""
        profiles = RealmList()
        services = RealmList()
        // A distance of -1 means unknown, and formatDistance then returns an empty string.
        distance = -1
    }

    /**
     * Because equals compares officeId only, a detached copy with the same id also clears the
     * preference.
     */
    override fun shouldDelete(): Boolean {
        // forget the default office when it is this one
        if (this == getDefault()) {
            Preferences.getPrefs()
                    .edit()
                    .putString("OFFICE_DEFAULT", null)
                    .apply()
        }
        return super.shouldDelete()
    }

    /**
     * Only the id is stored, and apply writes it asynchronously; later reads go through getDefault
     * and DbUtils.findOffice.
     */
    fun saveAsDefault(): Office{
        Preferences.getPrefs()
                .edit()
                .putString("OFFICE_DEFAULT", officeId)
                .apply()
        return this
    }

    fun setLatitude(latitude:Double){
        this.latitude = latitude
    }

    fun setLongitude(longitude:Double){
        this.longitude = longitude
    }

    fun getLatitude() = latitude

    fun getLongitude() = longitude

    @CallSuper
    override fun save(): DataModel {
        super.save()
        return this
    }

    fun getShortName() = buildString {
        // An empty name gives "". "alpha" gives "Al".
        name.firstOrNull()?.let { append(it.toUpperCase()) }
        if (name.count() > 1) {
            append(name[1].toString().toLowerCase())
        }
    }

    fun getName(): String = name

    /**
     * Maps sortOrder onto a five-point scale: 80 gives 4.0.
     */
    fun getRating() = sortOrder * 5 / 100f

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isSelected() = selected

    fun setDistance(distance: Int) {
        this.distance = distance
    }

    /**
     * The divisors treat distance as metres, and CEILING rounds up to one decimal. For 2000, the
     * US form gives 2000/1609 = 1.243, shown as "1.3 miles"; elsewhere it gives "2 km", since the
     * # pattern drops a zero decimal. Values up to 1 take the singular, so 1609 gives "1 mile".
     */
    fun formatDistance(): CharSequence = if (distance != -1) {
        DecimalFormat("#.#")
                .apply { roundingMode = RoundingMode.CEILING }
                .run {
                    // Only the country code is compared, so any locale whose country is US gets
                    // miles, whatever its language.
                    if (Locale.getDefault().country == Locale.US.country)
                        (distance / 1609f)
                                .run {
                                    "${format(this)}${if (this<=1) " mile" else " miles"}"
                                }
                    else
                        "${format(distance / 1000f)} km"
                }
    } else ""

    fun getPhone(): String? = phone
    fun getProfiles(): RealmList<PrintProfile> = profiles
    fun getServices(): RealmList<String> = services

    fun toLatLng() = LatLng(latitude, longitude)

    fun setPhone(phone: String?) {
        this.phone = phone
    }

    fun getSpannedAddress(): CharSequence {
        val index = address.indexOf(",")

        // Splits at the first comma: "12 Main St, Springfield" gives a bold "12 Main St" and then
        // "Springfield" on the next line. With no comma, or a comma at index 0, the whole address
        // becomes the first line and the second is empty.
        val first = if (index > 0) address.substring(0, index).trim() else address
        val second = (if (index > 0) address.substring(index + 1) else "").trim()

        return SpanHelper()
                .text(first)
                .bold()
                .newLine()
                .text(second)
                .build()
    }

    fun getAddress() = address

    fun getCity() = city

    fun getRegion() = region

    fun getCountry() = country

    fun getRank() = rank

    /**
     * Returns the profile equal to the one stored under the PROFILE_DEFAULT preference, or else
     * the first profile. profiles.first() throws NoSuchElementException when the list is empty.
     */
    val defaultProfile: PrintProfile? get() {
        val defId = Preferences.getPrefs().getString("PROFILE_DEFAULT", null)
        val defProfile = DbUtils.findPrintProfile(defId)
        return profiles.firstOrNull { it == defProfile } ?: profiles.first()
    }

    /**
     * Gson returns null here when notes is null.
     */
    fun parseOfficeClass() = Gson().fromJson(notes, OfficeClass::class.java)

    fun setRank(rank: Int) {
        this.rank = rank
    }

    fun setName(name: String) {
        this.name = name
    }

    fun setAddress(address: String) {
        this.address = address
    }

    fun setCity(city: String) {
        this.city = city
    }

    fun setSortOrder(sortOrder: Int) {
        this.sortOrder = sortOrder
    }

    fun setCountry(country: String?) {
        this.country = country
    }

    fun setRegion(region: String?) {
        this.region = region
    }

    fun setOfficeId(officeId: String) {
        this.officeId = officeId
    }

    override fun equals(other: Any?): Boolean{
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Office

        if (officeId != other.officeId) return false

        return true
    }

    override fun hashCode(): Int{
        return officeId.hashCode()
    }

    fun setNotes(notes: String?) {
        this.notes = notes
    }

    override fun toString(): String {
        return "Office(name='$name', shortname='${getShortName()}', profiles=${profiles.map { it }})"
    }

    companion object{
        /**
         * When no default has been saved, the lookup uses the id "fake", so the result depends on
         * what DbUtils.findOffice returns for that id.
         */
        fun getDefault(): Office? = DbUtils.findOffice(Preferences.getPrefs().getString("OFFICE_DEFAULT", "fake"))
        fun current() = getDefault()
        fun getDefaultOffice() = getDefault()
        /**
         * Falls back to FakeOffice().createOffice() when getDefault finds no office.
         */
        fun createDefault() = getDefault() ?: FakeOffice().createOffice()
    }
}
