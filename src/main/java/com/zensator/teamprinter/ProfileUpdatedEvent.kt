/*
 * Event carrying an updated print profile, which may be null, with an optional ouid.
 */
package com.zensator.teamprinter

import com.zensator.teamprinter.data.models.PrintProfile

data class ProfileUpdatedEvent(val profile: PrintProfile?, val ouid: String? = null)
