/*
 * Event naming an updated office by its nullable uid.
 */
package com.zensator.teamprinter

data class OfficeUpdatedEvent(val uid: String?)
