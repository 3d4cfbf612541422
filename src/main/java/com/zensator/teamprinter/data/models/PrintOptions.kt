/*
 * Wraps one print option as a type string plus an untyped value, and maps it to an icon, a numeric
 * code and a localized title. The companion builds the three known kinds: COPIES with an Int
 * count, ORIENTATION with a RenderSettings.Orientation, and PRINT_SIZE with one of four size
 * strings. Members that cast value assume it matches type, so the orientation-based members only
 * suit ORIENTATION options. title and iconRes check type first and only reach those members for
 * that type.
 */
package com.zensator.teamprinter.data.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zensator.teamprinter.App
import com.zensator.teamprinter.R
import com.zensator.teamprinter.rendering.RenderSettings

class PrintOptions(
    val type: String,
    var value: Any
) {

    companion object {
        private val DEFAULT_ORIENTATION = RenderSettings.Orientation.AUTO

        fun defaultOrientation() = DEFAULT_ORIENTATION

        fun ofCopies() = PrintOptions("COPIES", 1)

        fun ofOrientation(value: RenderSettings.Orientation) = PrintOptions("ORIENTATION",
            value
        )

        fun ofPrintSize(value: String = "PRINT_SIZE_FIT_TO_PRINTABLE_AREA") = PrintOptions("PRINT_SIZE", value)
    }

    @get:DrawableRes
    val iconRes: Int?
        get() = when (type) {
            "COPIES" -> R.drawable.ic_option_copies

            "ORIENTATION" -> orientationIcon

            "PRINT_SIZE" -> R.drawable.ic_option_print_size

            else -> null
        }

    /**
     * Set once at construction from the immutable type: 101 for COPIES and 100 for every other
     * type.
     */
    val typeCode: Int = when (type) {
        "COPIES" -> 101
        else -> 100
    }

    /**
     * Each branch calls App.instance.getString, and ORIENTATION and PRINT_SIZE choose their string
     * through titleOrientation and titlePrintSize.
     */
    val title: String
        get() = when (type) {
            "COPIES" -> App.instance.getString(R.string.label_copies)
            "ORIENTATION" -> App.instance.getString(titleOrientation())
            "PRINT_SIZE" -> App.instance.getString(titlePrintSize())

            else ->  App.instance.getString(R.string.label_undefined)
        }

    /**
     * AUTO and any other orientation fall through to the auto icon.
     */
    val orientationIcon: Int
        get() = when (orientation) {
            RenderSettings.Orientation.PORTRAIT -> R.drawable.ic_option_portrait
            RenderSettings.Orientation.LANDSCAPE -> R.drawable.ic_option_landscape
            else -> R.drawable.ic_option_auto_orientation
        }

    /**
     * An unknown string gives 0 instead of a drawable id, and FIT_TO_PAPER and FILL_PAGE share one
     * icon.
     */
    val printSizeIcon: Int
        get() = when (value) {
            "PRINT_SIZE_FIT_TO_PRINTABLE_AREA" -> R.drawable.ic_option_printsize_fit_to_printable

            "PRINT_SIZE_FIT_TO_PAPER" -> R.drawable.ic_option_printsize_fill_to_paper

            "PRINT_SIZE_PAPER_ORIGINAL_PAGE" -> R.drawable.ic_option_printsize_actual

            "PRINT_SIZE_FILL_PAGE" -> R.drawable.ic_option_printsize_fill_to_paper

            else -> 0
        }

    /**
     * This cast throws ClassCastException when value is not an Orientation, for example on a
     * COPIES option holding 1.
     */
    val orientation: RenderSettings.Orientation
        get() = value as RenderSettings.Orientation

    @StringRes
    fun titleOrientation(): Int = when (orientation) {

        RenderSettings.Orientation.PORTRAIT -> R.string.label_orientation_portrait
        RenderSettings.Orientation.LANDSCAPE -> R.string.label_orientation_landscape
        else -> R.string.label_orientation_auto
    }

    @StringRes
    fun titlePrintSize(): Int = when (value) {
        "PRINT_SIZE_FIT_TO_PRINTABLE_AREA" -> R.string.label_print_size_fit_to_printable_area

        "PRINT_SIZE_FIT_TO_PAPER" -> R.string.label_print_size_fit_to_paper

        "PRINT_SIZE_PAPER_ORIGINAL_PAGE" -> R.string.label_print_size_original_size

        "PRINT_SIZE_FILL_PAGE" -> R.string.label_print_size_fill_page

        else -> R.string.label_undefined
    }

    /**
     * Returns value when it is a String and the empty string otherwise, so a COPIES value of 1
     * gives "".
     */
    fun stringValue() = value as? String
            ?: ""
}
