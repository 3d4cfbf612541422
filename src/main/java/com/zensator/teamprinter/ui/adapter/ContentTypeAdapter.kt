/*
 * Shows print content types as rows, filling each row's icon and label from its item and passing
 * the tapped item to onItemClick.
 */
package com.zensator.teamprinter.ui.adapter

import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.R
import com.zensator.teamprinter.databinding.ItemContentTypeBinding
import com.zensator.teamprinter.ui.adapter.models.PrintContentType
import com.cybetro.utils.adapters.CoreBindAdapter

class ContentTypeAdapter : CoreBindAdapter<PrintContentType>() {
    /**
     * Must be assigned before any row is tapped, because the click listener reads it and an
     * unassigned lateinit throws.
     */
    lateinit var onItemClick: (PrintContentType) -> Unit

    override fun onHolderBound(binding: ViewDataBinding, position: Int) {
        (binding as? ItemContentTypeBinding)?.apply {
            contentType = items[position]
            contentType?.getIconRes()?.let { iconView.setImageResource(it) }
            contentType?.getLabelRes()?.let { labelView.setText(it) }

            // The click reports the content type that was bound to this row at its last bind.
            container.setOnClickListener { onItemClick(contentType!!) }
        }
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_content_type
}
