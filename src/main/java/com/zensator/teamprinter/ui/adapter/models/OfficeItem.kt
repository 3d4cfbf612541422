/*
 * A mutable list-row model built by chaining: withProfile sets type 202 and stores the profile as
 * data, and withSelected sets the flag. Until withProfile runs, type stays -1 and data is unset.
 */
package com.zensator.teamprinter.ui.adapter.models

import com.zensator.teamprinter.data.models.PrintProfile

class OfficeItem {
    var type = -1
        private set
    lateinit var data: Any
        private set
    var selected = false

    fun withSelected(selected: Boolean): OfficeItem {
        this.selected = selected
        return this
    }

    fun withProfile(profile: PrintProfile): OfficeItem {
        this.type = 202
        this.data = profile
        return this
    }

    data class Subtitle(var name: String)
}
