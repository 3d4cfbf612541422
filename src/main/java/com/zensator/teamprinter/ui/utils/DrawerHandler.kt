/*
 * Builds a navigation drawer from items and profiles that a subclass supplies. `build` clears both
 * lists, installs an image loader, lets `initItems` fill the lists through the add helpers, and
 * then creates the drawer and its header. `drawer` is `lateinit`, so `updateHeader`,
 * `isDrawerOpen`, `toggleDrawer` and `closeDrawer` throw if they run before `createDrawer`.
 * `selectedId` is read when the drawer is created and again on every click, which keeps the
 * highlight on the stored id.
 */
package com.zensator.teamprinter.ui.utils

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.zensator.teamprinter.GlideApp
import com.zensator.teamprinter.R
import com.cybetro.utils.BaseActivity
import com.cybetro.utils.utils.ScreenUtils
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader

abstract class DrawerHandler(val activity: BaseActivity) {

    private lateinit var drawer: Drawer
    /**
     * -1 means no item is selected until `setSelectedId` runs. Set it before `build`, because
     * `createDrawer` passes it to the builder.
     */
    private var selectedId = -1L

    val profiles = ArrayList<IProfile<*>>()
    val drawerItems = ArrayList<IDrawerItem<*, *>>()
    /**
     * Runs on the builder after all default settings and before `build`, so it can override any of
     * them.
     */
    var drawerConfigurer: ((DrawerBuilder) -> Unit)? = null

    open fun build(): DrawerHandler {
        profiles.clear()
        drawerItems.clear()

        initImageLoader()
        initItems()

        createDrawer()
        updateHeader()
        return this
    }

    abstract fun initItems()

    abstract fun getItemClickListener(): (id: Long) -> Unit

    fun createDrawer() {
        val newDrawer = DrawerBuilder()
            .withActivity(activity)
            .withDrawerItems(drawerItems)
            .withTranslucentStatusBar(true)
            .withActionBarDrawerToggle(true)
            .withSelectedItem(selectedId)
            .withOnDrawerItemClickListener(object : Drawer.OnDrawerItemClickListener {
                override fun onItemClick(
                    view: View?,
                    i: Int,
                    drawerItem: IDrawerItem<Any, RecyclerView.ViewHolder>
                ): Boolean {
                    // Moves the highlight back to the stored id without firing the listener again.
                    // The visible selection changes only when `selectedId` changes.
                    drawer.setSelection(selectedId, false)
                    // Posting with a 0 ms delay runs the subclass callback after the current click
                    // handling has finished.
                    drawer.drawerLayout.postDelayed({
                        getItemClickListener()(drawerItem.identifier)
                    }, 0)
                    // Returning false leaves the click unconsumed, so the drawer goes on with its
                    // default handling, including close-on-click.
                    return false
                }
            })
            .withCloseOnClick(true)
            .withToolbar(activity.findViewById<Toolbar>(R.id.toolbar))
            .withActionBarDrawerToggleAnimated(true)
            .withHeaderPadding(true)

        drawerConfigurer?.let { it(newDrawer) }
        drawer = newDrawer.build()
    }

    fun updateHeader() {
        // With at least one profile, a compact account header is shown and no profile selection
        // list appears. With no profiles, a logo image with 16/40/16/16 dp padding is shown
        // instead.
        if (profiles.isNotEmpty()) {
            val header = AccountHeaderBuilder()
                .withActivity(activity)
                .withCompactStyle(true)
                .withSelectionListEnabledForSingleProfile(false)
                .build()

            header.addProfiles(*profiles.toTypedArray())
            drawer.setHeader(header.view)
        } else {
            val iv = ImageView(activity)
            iv.setPadding(ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(40), ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16))
            iv.scaleType = ImageView.ScaleType.FIT_START
            iv.setImageResource(R.drawable.ic_horizontal_logo)
            drawer.setHeader(iv)
        }
    }

    fun initImageLoader() {
        // `DrawerImageLoader.init` sets a global loader, so every drawer uses the Glide-based
        // loading defined here.
        DrawerImageLoader.init(object :
            AbstractDrawerImageLoader() {
            override fun set(iv: ImageView?, uri: Uri?, drawable: Drawable?, tag: String?) {
                with(activity) {
                    // Skips the load while the activity is finishing, so Glide is not started on a
                    // closing activity.
                    if (isFinishing) return@with
                    GlideApp.with(this)
                        .load(uri)
                        .thumbnail(0.4f)
                        .apply(
                            RequestOptions()
                                .centerCrop()
                                .placeholder(drawable)
                        )
                        .into(iv!!)
                }
            }

            override fun cancel(imageView: ImageView?) = with(activity) {
                GlideApp.with(this).clear(imageView!!)

            }
        })
    }

    val isDrawerOpen: Boolean
        get() = drawer.isDrawerOpen

    fun toggleDrawer() {
        if (drawer.isDrawerOpen) drawer.closeDrawer()
        else drawer.openDrawer()
    }

    fun setSelectedId(selectedId: Long): DrawerHandler {
        this.selectedId = selectedId
        return this
    }

    fun addItem(item: IDrawerItem<*, *>) = drawerItems.add(item)
    fun addProfile(profile: IProfile<*>) = profiles.add(profile)

    fun closeDrawer() = drawer.closeDrawer()


    fun addPrimaryItem(
        id: Long,
        @StringRes name: Int,
        @DrawableRes icon: Int? = null,
        configurer: ((IDrawerItem<*, *>) -> Unit)? = null
    ) {
        addBadgeableItem(PrimaryDrawerItem(), id, name, icon, configurer)
    }

    fun addBadgeableItem(
        item: AbstractBadgeableDrawerItem<*>,
        id: Long,
        @StringRes name: Int,
        @DrawableRes icon: Int?,
        configurer: ((IDrawerItem<*, *>) -> Unit)?
    ) {
        item.withIdentifier(id)
        item.withName(name)

        // The icon is optional. Passing null leaves the item without one.
        icon?.let { item.withIcon(ContextCompat.getDrawable(activity, it)) }

        // The configurer runs last, so it can override the id, name or icon. Items are only read
        // by `createDrawer`, so add them before `build`.
        configurer?.let { it(item) }
        addItem(item)
    }

    fun getSelectedId() = selectedId


}
