/*
 * Gives an Activity typed access to the main screen's views by id. Each getter casts
 * findViewById's result to the declared class, so an id bound to another view type fails with
 * ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.zensator.teamprinter.R

val Activity.filterChipGroup: ChipGroup get() = findViewById(R.id.filterChipGroup)
val Activity.filterView: ImageView get() = findViewById(R.id.filterView)
val Activity.officesListView: RecyclerView get() = findViewById(R.id.officesListView)
val Activity.btnDrawer: ImageView get() = findViewById(R.id.btnDrawer)
val Activity.placeSearchContainer: TextView get() = findViewById(R.id.placeSearchContainer)
val Activity.searchContainer: View get() = findViewById(R.id.searchContainer)
val Activity.bottomOfficeSheet: View get() = findViewById(R.id.bottomOfficeSheet)
