/*
 * Looks up views of a page preview inside a Fragment's own view. Each getter uses view!!, so it
 * throws NullPointerException whenever the fragment has no view, which is before its view is
 * created or after it is destroyed.
 */
package kotlinx.android.synthetic.main.page_preview

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zensator.teamprinter.R

val Fragment.imageview: ImageView get() = view!!.findViewById(R.id.imageview)
val Fragment.pagenumber: TextView get() = view!!.findViewById(R.id.pagenumber)
val Fragment.checkbox: CheckBox get() = view!!.findViewById(R.id.checkbox)
val Fragment.progressbar: View get() = view!!.findViewById(R.id.progressbar)
val Fragment.previewcontainer: LinearLayout get() = view!!.findViewById(R.id.previewcontainer)
