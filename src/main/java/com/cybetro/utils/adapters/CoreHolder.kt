/*
 * Common RecyclerView view holder type for the adapters in this package.
 */
package com.cybetro.utils.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CoreHolder(v: View) : RecyclerView.ViewHolder(v)
