/*
 * Looks up the office screen's views by id on an Activity, searching anew on every read. toolbar
 * and recyclerview reuse the same names and ids as the history package.
 */
package kotlinx.android.synthetic.main.activity_office

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zensator.teamprinter.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)
val Activity.addressContainer: View get() = findViewById(R.id.addressContainer)
val Activity.phoneContainer: View get() = findViewById(R.id.phoneContainer)
val Activity.btnPrint: View get() = findViewById(R.id.btnPrint)
