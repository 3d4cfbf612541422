/*
 * Event naming a deleted print profile by uid, with an optional ouid.
 */
package com.zensator.teamprinter

data class ProfileDeletedEvent(val uid: String?, val ouid: String? = null)
