/*
 * Looks up views of the history screen by resource id on an Activity. Each read searches the
 * current view tree again, and nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_history

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zensator.teamprinter.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.swipelayout: SwipeRefreshLayout get() = findViewById(R.id.swipelayout)
val Activity.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)
val Activity.progressBar: View get() = findViewById(R.id.progressBar)
