/*
 * Checks the data-binding layouts and PrintJobAdapter under the app's theme. The first test
 * inflates every layout known to the app's binder mapper, plus two library layouts. It checks that
 * each binding class is named after its layout, feeds all bindings the same variables, and
 * compares the shown texts with expected strings. The second test drives a RecyclerView by
 * measuring and laying it out by hand. It then follows the adapter through empty, loading, merge
 * and update states.
 */
package com.zensator.teamprinter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.utils.databinding.ItemLoadingBinding
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.databinding.ItemNoJobsBinding
import com.zensator.teamprinter.databinding.ItemPrintJobBinding
import com.zensator.teamprinter.ui.adapter.PrintJobAdapter
import com.cybetro.utils.adapters.CoreBindHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The layouts with their bindings, and the shared adapter's rows, under the app's theme. */
class BindingsTest : AppTest() {
    /**
     * Each read builds a new ContextThemeWrapper, so the AppTheme attributes are resolved for
     * every inflation.
     */
    private val context get() = ContextThemeWrapper(App.instance, R.style.AppTheme)

    /**
     * The distance of 1500 feeds formatDistance(), whose output the layouts showing offices are
     * expected to display.
     */
    private fun officeNamed(name: String) = Office().apply { this.name = name; address = "Main Street 1, Vienna"; distance = 1500 }

    @Test
    fun everyLayoutInflatesIntoItsBindingAndShowsItsVariables() {
        val inflater = LayoutInflater.from(context)
        // The keys of this SparseIntArray are the layout ids that the app's binder mapper knows.
        val lookup = DataBinderMapperImpl.INTERNAL_LAYOUT_ID_LOOKUP
        val layouts = (0 until lookup.size()).map { lookup.keyAt(it) } +
            listOf(com.cybetro.utils.R.layout.item_empty, com.cybetro.utils.R.layout.item_loading)
        val office = officeNamed("Copy Corner")
        val job = PrintJob().apply { profile = PrintProfile().apply { this.office = office } }
        // setVariable returns false for a variable a layout does not declare, so each binding
        // takes only the values it has.
        val values = mapOf(BR.office to office, BR.printJob to job, BR.subtitle to "Nearby offices", BR.text to "Print anything")

        val shown = layouts.associate { id ->
            val name = App.instance.resources.getResourceEntryName(id)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, id, FrameLayout(context), false)
            // The binding class name is derived from the layout name. For example, item_print_job
            // becomes ItemPrintJobBindingImpl.
            assertEquals(name.split('_').joinToString("") { it.capitalize() } + "BindingImpl", binding.javaClass.simpleName)
            values.forEach { (variable, value) -> binding.setVariable(variable, value) }
            binding.executePendingBindings()
            name to texts(binding.root)
        }
        // Twenty-seven layouts in total: the app's layouts plus the two library ones.
        assertEquals(27, shown.size)
        val distance = office.formatDistance().toString()
        val expected = mapOf(
            "inc_office" to listOf("Copy Corner", distance), "item_office" to listOf("Copy Corner", distance),
            "activity_office" to listOf("Copy Corner"), "activity_preview" to listOf("Copy Corner"),
            "activity_select_content" to listOf("Copy Corner"), "activity_print_job" to listOf("Copy Corner"),
            "item_office_subtitle" to listOf("Nearby offices"), "page_intro" to listOf("Print anything"),
            "item_empty" to listOf("Print anything"))
        // containsAll lets a layout show more texts than expected. The failure message lists
        // everything the layout showed.
        expected.forEach { (layout, strings) -> assertTrue("$layout: ${shown[layout]}", shown[layout]!!.containsAll(strings)) }
    }

    @Test
    fun adapterRowsShowInsertsUpdatesEmptyAndLoading() {
        val adapter = PrintJobAdapter()
        var loadMore = 0
        adapter.loadMoreCallback = { loadMore++ }
        // The null itemAnimator makes inserts and changes show at once, without animation steps
        // that layout would otherwise wait on.
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); itemAnimator = null; this.adapter = adapter }
        fun rows(): List<ViewDataBinding> {
            // The RecyclerView is not attached to a window, so measuring and laying it out at
            // 1080×1920 is what makes it create and bind its rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { (list.getChildViewHolder(list.getChildAt(it)) as CoreBindHolder<*, *>).binding }
        }
        fun job(uid: String, office: String) = PrintJob().create(uid).apply { profile = PrintProfile().apply { this.office = officeNamed(office) } }
        fun offices() = rows().map { (it as ItemPrintJobBinding).officeView.text.toString() }

        // No row before the first load, then the app's own empty row.
        assertEquals(0, rows().size)
        adapter.insert(emptyList())
        assertTrue(rows().single() is ItemNoJobsBinding)

        // Items with the loading row after them; binding it asks for more after 500 ms.
        adapter.insert(listOf(job("a", "First"), job("b", "Second")), showLoading = true)
        val loaded = rows()
        assertEquals(3, loaded.size)
        assertTrue(loaded[2] is ItemLoadingBinding)
        // 600 ms is longer than the 500 ms delay before the loading row asks for more, so exactly
        // one request is expected.
        settle(600)
        assertEquals(1, loadMore)

        // An equal item is replaced in place, a new one appended, the loading row gone.
        adapter.insert(listOf(job("c", "Third"), job("a", "First again")))
        // Job a matches the first row and replaces it in place, and job c is new and goes last.
        // That gives First again, Second, Third.
        assertEquals(listOf("First again", "Second", "Third"), offices())

        adapter.updateItem(job("b", "Second again"))
        // Job z matches no row, so this update leaves the list unchanged.
        adapter.updateItem(job("z", "Absent"))
        assertEquals(listOf("First again", "Second again", "Third"), offices())
    }
}
