/*
 * Shared display helpers for offices and print profiles. setOfficeImage draws an office's short
 * name as white text on the primary dark colour, either round or rectangular. buildPriceLabel
 * joins three lines: the profile name, the paper label with its size, and either a per-page price
 * or a pay-in-office note. Strings come from App.instance, which must exist before the call.
 */
package com.zensator.teamprinter.ui.helpers

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.amulyakhare.textdrawable.TextDrawable
import com.zensator.teamprinter.App
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.ui.utils.SpanHelper

object OfficeHelper {

    fun setOfficeImage(office: Office?, imageview: ImageView, isRound: Boolean) {
        val bgColor = ContextCompat.getColor(imageview.context, R.color.primary_dark)
        val drawable: TextDrawable.IShapeBuilder = TextDrawable.builder().beginConfig()
            .textColor(Color.WHITE)
            .endConfig()
        imageview.setImageDrawable(
            if (isRound) drawable.buildRound(office?.getShortName(), bgColor) else drawable.buildRect(
                office?.getShortName(),
                bgColor
            )
        )
    }

    fun buildPriceLabel(printProfile: PrintProfile): SpannableStringBuilder {
        val mmText = App.instance.getString(R.string.label_mm)
        val pricePerPageText = App.instance.getString(R.string.label_price_page)
        // The office's getCity() value is passed as the currency code, so any value JobUiHelper
        // does not match is formatted in US style.
        val price = JobUiHelper.formatPrice(printProfile.price(), printProfile.officeInfo()?.getCity())
        // Missing paper info yields 0, and integer division truncates, so a width of 2970 becomes
        // 29.
        val w = (printProfile.paperInfo()?.readWidth() ?: 0) / 100
        val h = (printProfile.paperInfo()?.readHeight() ?: 0) / 100
        val officeClass = printProfile.officeInfo()?.parseOfficeClass()
        val priceLine =
            if (officeClass?.isForeignMailgate() == true) {
                App.instance.getString(R.string.label_pay_in_office)
            } else {
                "$price $pricePerPageText"
            }
        return SpanHelper.buildThreeLineText(
            printProfile.displayName(),
            "${printProfile.paperInfo()?.readLabel()} (${w}x${h}${mmText})",
            priceLine
        )
    }
}
