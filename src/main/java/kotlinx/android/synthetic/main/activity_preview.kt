/*
 * Gives typed, uncached access by id to the preview screen's views, including the three bottom
 * sheets for copies, orientation and profiles. The names toolbar, recyclerview and progressBar
 * also exist in other synthetic packages. A file can import only one of the same-named extensions
 * without an alias, because two would make the call ambiguous.
 */
package kotlinx.android.synthetic.main.activity_preview

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zensator.teamprinter.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.coordinator: CoordinatorLayout get() = findViewById(R.id.coordinator)
val Activity.officeContainer: View get() = findViewById(R.id.officeContainer)
val Activity.viewpager: ViewPager get() = findViewById(R.id.viewpager)
val Activity.optionsListview: RecyclerView get() = findViewById(R.id.optionsListview)
val Activity.profileContainer: View get() = findViewById(R.id.profileContainer)
val Activity.printProfileView: TextView get() = findViewById(R.id.printProfileView)
val Activity.printTotalPrice: TextView get() = findViewById(R.id.printTotalPrice)
val Activity.printBtn: View get() = findViewById(R.id.printBtn)
/**
 * The copies sheet groups its own toolbar, a down and an up view around the copies text.
 */
val Activity.copiesSheet: View get() = findViewById(R.id.copiesSheet)
val Activity.copiesToolbar: Toolbar get() = findViewById(R.id.copiesToolbar)
val Activity.copiesDownView: View get() = findViewById(R.id.copiesDownView)
val Activity.copiesView: TextView get() = findViewById(R.id.copiesView)
val Activity.copiesUpView: View get() = findViewById(R.id.copiesUpView)
/**
 * The orientation and profiles sheets each pair a toolbar with a RecyclerView of choices.
 */
val Activity.orientationSheet: View get() = findViewById(R.id.orientationSheet)
val Activity.bottomsheetOrientationToolbar: Toolbar get() = findViewById(R.id.bottomsheetOrientationToolbar)
val Activity.orientationListview: RecyclerView get() = findViewById(R.id.orientationListview)
val Activity.profilesSheet: View get() = findViewById(R.id.profilesSheet)
val Activity.bottomsheetProfilesToolbar: Toolbar get() = findViewById(R.id.bottomsheetProfilesToolbar)
val Activity.profilesListview: RecyclerView get() = findViewById(R.id.profilesListview)
