/*
 * Builds a vertical stack of two-column info rows inside a container view. Callers fill a
 * ContentBuilder with texts, cost, currency and a divider flag, then pass it to addInfoBlock.
 * addInfoBlock inflates one row, puts title and subtitle on the left and the formatted price with
 * an optional second line on the right, and appends the row to the container. Every setter and
 * addInfoBlock return their receiver, so calls chain, and rows appear in the order they are added.
 */
package com.zensator.teamprinter.ui.helpers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zensator.teamprinter.R
import com.zensator.teamprinter.ui.utils.SpanHelper

class InfoViewManager(private val containerView: View) {
    private val context: Context = containerView.context

    fun addInfoBlock(content: ContentBuilder): InfoViewManager {
        // Inflating with a null parent ignores the root's layout params from the XML; addView then
        // applies the container's defaults.
        val blockView = LayoutInflater.from(context).inflate(R.layout.item_info_block, null)
        blockView.findViewById<TextView>(R.id.leftBlockView).text =
            SpanHelper.buildTwoLineText(content.getTitle(), content.getSubtitle())

        val priceText = JobUiHelper.formatPrice(content.getCost(), content.getCurrency())
        // The font is enlarged only when the second line is empty; the text itself is built the
        // same way in both branches.
        val rightText = if (content.getRightText().isNotEmpty())
            SpanHelper.buildTwoLineText(priceText, content.getRightText())
        else {
            // Without a second line the price is shown in a larger font
            blockView.findViewById<TextView>(R.id.rightBlockView).textSize = 18f
            SpanHelper.buildTwoLineText(priceText, content.getRightText())
        }

        blockView.findViewById<TextView>(R.id.rightBlockView).text = rightText
        // The divider's first child is shown or set to GONE, so a hidden divider takes no space.
        blockView.findViewById<LinearLayout>(R.id.dividerView).getChildAt(0)
                .visibility = if (content.getDividerVisible()) View.VISIBLE else View.GONE
        (containerView as? ViewGroup)?.addView(blockView)
        return this
    }

    /**
     * Null strings passed to the setters are stored as "", so the getters never return null; unset
     * fields stay empty, with cost 0 and the divider hidden.
     */
    class ContentBuilder {
        private var title: String = ""
        fun getTitle() = title

        fun setTitle(title: String?): ContentBuilder {
            this.title = title ?: ""
            return this
        }

        private var subtitle: String = ""
        fun getSubtitle() = subtitle

        fun setSubtitle(subtitle: String?): ContentBuilder {
            this.subtitle = subtitle ?: ""
            return this
        }

        private var cost: Float = 0F
        fun getCost() = cost
        private var currency: String = ""
        fun getCurrency() = currency

        fun setCostAndCurrency(cost: Float?, currency: String): ContentBuilder {
            // A null cost is shown as a zero amount, for example "$0.00" when the currency is USD.
            this.cost = cost ?: 0F
            this.currency = currency
            return this
        }

        private var rightText: String = ""
        fun getRightText() = rightText
        fun setRightText(text: String?): ContentBuilder {
            rightText = text ?: ""
            return this
        }

        private var dividerVisible: Boolean = false
        fun getDividerVisible() = dividerVisible
        fun setDividerVisible(dividerVisible: Boolean): ContentBuilder {
            this.dividerVisible = dividerVisible
            return this
        }
    }
}
