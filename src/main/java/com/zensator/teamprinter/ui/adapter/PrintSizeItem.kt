/*
 * Holds one print-size row: its key string and its chosen flag.
 */
package com.zensator.teamprinter.ui.adapter

data class PrintSizeItem(
    val type: String,
    var selected: Boolean = false
)
