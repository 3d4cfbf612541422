/*
 * Lists four print-size keys as bound rows, with PRINT_SIZE_FIT_TO_PRINTABLE_AREA marked at
 * construction. Each bind maps the row's key through PrintOptions.ofPrintSize to an icon and title
 * and shows the check view only on the selected row. A tap clears every other flag, redraws and
 * passes the key to the listener. setOnPrintSizeClick has to be called first.
 */
package com.zensator.teamprinter.ui.adapter

import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.PrintOptions
import com.zensator.teamprinter.databinding.ItemPrintSizeBinding
import com.zensator.teamprinter.ui.utils.SpanHelper
import com.cybetro.utils.adapters.CoreBindAdapter

class PrintSizesAdapter : CoreBindAdapter<PrintSizeItem>() {
    /**
     * lateinit: a tap before setOnPrintSizeClick throws UninitializedPropertyAccessException.
     */
    private lateinit var onPrintSizeClick: (String) -> Unit
    private var selectedSize: String = ""

    init {
        add(
            PrintSizeItem("PRINT_SIZE_PAPER_ORIGINAL_PAGE"),
            PrintSizeItem("PRINT_SIZE_FIT_TO_PRINTABLE_AREA"),
            PrintSizeItem("PRINT_SIZE_FIT_TO_PAPER"),
            PrintSizeItem("PRINT_SIZE_FILL_PAGE")
        )

        // Of the four rows, only the printable-area one starts selected.
        for (item in items) {
            item.selected = item.type == "PRINT_SIZE_FIT_TO_PRINTABLE_AREA"
        }
    }

    override fun onHolderBound(binding: ViewDataBinding, position: Int) {
        val item = items[position]

        (binding as? ItemPrintSizeBinding)?.apply {
            val printSize = PrintOptions.ofPrintSize(item.type)

            // Puts the icon at the start of the text; the zeros leave the top, end and bottom
            // without drawables.
            textview.setCompoundDrawablesWithIntrinsicBounds(printSize.printSizeIcon, 0, 0, 0)
            textview.text = SpanHelper()
                .appendText(printSize.title)
                .applySpan(RelativeSizeSpan(1.2f))
                .build()

            imageview.visibility = if (item.selected) View.VISIBLE else View.GONE

            root.setOnClickListener {
                // Leaves only the tapped type selected, redraws the rows, then passes that key to
                // the listener.
                this@PrintSizesAdapter.items.forEach { it.selected = it.type == item.type }
                notifyDataSetChanged()
                onPrintSizeClick.invoke(item.type)
            }
        }
    }

    /**
     * Stores the key in selectedSize and returns the adapter for chaining.
     */
    fun selectSize(size: String): PrintSizesAdapter {
        selectedSize = size

        return this
    }

    fun setOnPrintSizeClick(onPrintSizeClickListener: (String) -> Unit): PrintSizesAdapter {
        onPrintSizeClick = onPrintSizeClickListener

        return this
    }

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_print_size
}
