/*
 * Event naming a deleted office by uid, which is nullable and mutable.
 */
package com.zensator.teamprinter

data class OfficeDeletedEvent (var uid: String? = null)
