/*
 * Builds styled multi-line text for list rows on top of YSpan, reusing span objects and colors
 * held in the companion object. Each builder appends its lines separated by newLine and calls
 * applySpans after each appended line to set size, color, weight and style. It then returns the
 * resulting SpannableStringBuilder.
 */
package com.zensator.teamprinter.ui.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import androidx.core.content.ContextCompat
import com.zensator.teamprinter.App
import com.zensator.teamprinter.R
import com.cybetro.utils.utils.YSpan

/**
 *
 * This class is used for creating rich text using [android.text.Spannable]
 *
 */

class SpanHelper internal constructor(context: Context? = null) : YSpan(context) {

    companion object {

        /**
         * These are created once and shared by every call to the builders.
         */
        val largeSizeSpan = RelativeSizeSpan(1.2f)
        val boldStyleSpan = StyleSpan(Typeface.BOLD)
        val italicStyleSpan = StyleSpan(Typeface.ITALIC)
        /**
         * This is resolved when the companion is first used, so App.instance must already be set
         * by then.
         */
        val secondaryTextColor = ContextCompat.getColor(App.instance, R.color.textColorSecondary)
        val primaryTextColor = Color.parseColor("#424242")
        val mediumTypefaceSpan= TypefaceSpan("sans-serif-medium")

        fun buildThreeLineText(line1: String, line2: String, line3: String): SpannableStringBuilder = SpanHelper()
                .append(line1)
                .applySpans(
                        largeSizeSpan,
                        ForegroundColorSpan(Color.parseColor("#757575")),
                        boldStyleSpan
                )
                .newLine()
                .append(line2)
                .applySpans(ForegroundColorSpan(Color.parseColor("#9E9E9E")),mediumTypefaceSpan)
                .newLine()
                .append(line3)
                .applySpans(ForegroundColorSpan(Color.parseColor("#9E9E9E")),TypefaceSpan("sans-serif-medium"))
                .applySpans(italicStyleSpan)
                .text

        fun buildTwoLineText(line1: String, line2: String): SpannableStringBuilder = SpanHelper()
                .append(line1)
                .applySpans(RelativeSizeSpan(1.2f), ForegroundColorSpan(primaryTextColor), mediumTypefaceSpan)
                .newLine()
                .append(line2)
                .applySpans(ForegroundColorSpan(secondaryTextColor), italicStyleSpan)
                .text

    }
}
