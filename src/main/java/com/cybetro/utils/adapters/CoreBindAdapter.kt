/*
 * Data-binding RecyclerView adapter over a list of items, with an optional trailing loading row
 * and, after the first insert, an optional single empty placeholder. View type 1 is the loading
 * row, 2 the empty placeholder and anything else an item; view creation and binding dispatch on
 * these through getLayoutId and the overridable holder factories. Items are matched by equality
 * when merging, updating and removing.
 */
package com.cybetro.utils.adapters

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.utils.R

abstract class CoreBindAdapter<T> : RecyclerView.Adapter<CoreHolder>() {
    companion object {}

    var items: MutableList<T> = ArrayList()
        private set
    open val emptyLayoutId : Int = R.layout.item_empty
    open val loadingLayoutId : Int = R.layout.item_loading
    /**
     * Set by the first insert; the empty placeholder needs it.
     */
    private var loaded : Boolean = false
    open var emptyEnabled : Boolean = false
    var showLoading : Boolean = false
    var loadMoreCallback : (()-> Unit)? = null
    abstract fun getItemLayoutId(viewType: Int): Int

    /**
     * Example: three items with showLoading give four rows, and position 3 is type 1. With no
     * items, showLoading true gives one loading row, while false with emptyEnabled and loaded
     * gives the placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == items.size && showLoading) return 1
        if (position == 0 && items.size == 0 && emptyEnabled && loaded) return 2
        return 0
    }

    override fun getItemCount() : Int {
        return if (items.size == 0 && !showLoading && emptyEnabled && loaded)  1
        else {
            items.size + if (showLoading) 1 else 0
        }
    }

    open fun createLoadingHolder(binding: ViewDataBinding) : CoreHolder = CoreLoadingHolder(binding)

    open fun createEmptyHolder(binding: ViewDataBinding) : CoreHolder = CoreEmptyHolder(binding)

    open fun createHolder(binding: ViewDataBinding, viewType: Int): CoreHolder = Holder<T>(binding)

    open fun onBindItem(holder: CoreHolder, item: T) {}

    fun <B : ViewDataBinding> createBinding(parent: ViewGroup, viewType: Int): B =
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), getLayoutId(viewType), parent, false)

    // 1 is the loading row, 2 the empty placeholder, anything else an item layout
    fun getLayoutId(viewType: Int): Int = when (viewType) {
        1 -> loadingLayoutId
        2 -> emptyLayoutId
        else -> getItemLayoutId(viewType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoreHolder {
        return when(viewType) {
            1 -> createLoadingHolder(createBinding(parent, viewType))
            2 -> createEmptyHolder(createBinding(parent, viewType))
            else -> createHolder(createBinding(parent, viewType), viewType)
        }
    }


    /**
     * With the default insert, adding also turns showLoading off.
     */
    @CallSuper
    open fun add(vararg item: T): CoreBindAdapter<T> {
      insert(item.asList())
      notifyDataSetChanged()
      return this
    }

    fun setItems(vararg item: T) = add(*item)

    /**
     * Does not notify the RecyclerView; call a notifying method afterwards.
     */
    fun clearItems() : CoreBindAdapter<T>{
        items.clear()
        return this
    }

    /**
     * Merges by equality: an incoming item equal to an existing one replaces it in place, new
     * items are appended, and duplicates collapse to their first position. Example: items [A, B]
     * and list [B2, C], with B2 equal to B, give [A, B2, C].
     */
    @CallSuper
    open fun insert(list: List<T>, showLoading: Boolean = false) {
        this.showLoading = showLoading
        loaded = true

        list.intersect(items).forEach {
            val index = items.indexOf(it)
            items[index] = it
        }

        val filtered = arrayListOf<T>()
        filtered.addAll(items)
        filtered.addAll(list)
        items = filtered.distinct().toMutableList()
        notifyDataSetChanged()
    }

    fun bindLoading(holder: CoreLoadingHolder, position: Int) {
        holder.bind(position)
        loadMore()
    }

    open fun onHolderBound(binding: ViewDataBinding, position: Int) {

    }

    /**
     * After the type-specific bind, any CoreBindHolder, including the loading and empty holders,
     * is passed to onHolderBound.
     */
    final override fun onBindViewHolder(holder: CoreHolder, pos: Int) {
        when(getItemViewType(pos)) {
            1 -> bindLoading(holder as CoreLoadingHolder, pos)
            2 -> {}
            else -> bindItem(holder, pos)
        }

        (holder as? CoreBindHolder<*, *>)?.run {
            onHolderBound(binding, pos)
        }
    }

    fun bindItem(holder: CoreHolder, position: Int) {
        // Exceptions from the lookup, onBindItem or bind are printed instead of propagated.
        try {
            val item = items[position]
            onBindItem(holder, item)
            (holder as? CoreBindHolder<T, ViewDataBinding>)?.let {
                it.bind(item)
            }


        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onItemRemoved(item: T) {}
    open fun onItemUpdated(item: T) {}

    open class CoreLoadingHolder(itemView: ViewDataBinding) : CoreBindHolder<Int, ViewDataBinding>(itemView) {
        override fun bindData(item: Int) {}
    }

    /**
     * Posts the callback 500 ms later on the calling thread's Looper; the callback is read when
     * the post runs, so one set in the meantime is used.
     */
    fun loadMore() {
        synchronized(this) {
            Handler().postDelayed({ loadMoreCallback?.invoke() }, 500)
        }
    }

    open class CoreEmptyHolder(itemView: ViewDataBinding) :
        CoreBindHolder<String, ViewDataBinding>(itemView) {
        override fun bindData(item: String) {}
    }

    open class Holder<T>(itemView: ViewDataBinding) : CoreBindHolder<T, ViewDataBinding>(itemView) {
        override fun bindData(item: T) {

        }
    }

    /**
     * Removes the first equal item, calls onItemRemoved and notifies only that position; nothing
     * happens when no item matches.
     */
    fun remove(item: T) {
        withIndexOf(item) {
            items.remove(item)
            onItemRemoved(item)
            notifyItemRemoved(it)
        }
    }

    fun updateItem(item: T) = update(item)

    /**
     * Stores the given instance at the index of the first equal item, so its new field values are
     * shown.
     */
    fun update(item: T) {
        withIndexOf(item) {
            items[it] = item
            onItemUpdated(item)
            notifyItemChanged(it)
        }
    }


    fun withIndexOf(item: T, f: (Int) -> Unit) {
        val index = items.indexOf(item)
        if (index >= 0) f(index)
    }
}
