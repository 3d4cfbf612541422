/*
 * Runs the app's one-time setup in a fixed sequence. It configures the database, picture and
 * diagnostics settings and screen utilities, runs a version check, installs an image-loading
 * callback for data binding, creates the notification channels and logs a start event.
 */
package com.zensator.teamprinter.core

import android.app.Application
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.cybetro.logger.DiagnosticsConfig
import com.cybetro.pics.PictureConfig
import com.cybetro.realm.RealmConfig
import com.cybetro.utils.DataBindingConfig
import com.cybetro.utils.utils.ScreenUtils
import com.cybetro.utils.utils.UpgradeHelper

object AppInit {
    fun create(app: Application) {
        RealmConfig(app)
            .setVersion(5)
            .setMigration(null)
            .open()

        PictureConfig.instance.withPackageName("com.zensator.teamprinter")

        DiagnosticsConfig(app)
            .setAuthority("com.zensator.teamprinter")
            .setCrashlyticsDisabled(true)
            .install()

        ScreenUtils.setApplication(app)

        UpgradeHelper.checkVersion(app, 11307, "1.1.1.207")

        // The callback hands each bound view and its URL to Glide, which loads the image
        // centre-cropped into that same view.
        DataBindingConfig.instance.setImageLoader {view, url->
            Glide.with(view)
                .load(url)
                .apply(RequestOptions().centerCrop())
                .into(view)
        }

        // The new object is thrown away; building it is what creates the channels, through its
        // init block.
        NotificationsChannels()
        Answers.getInstance().logCustom(CustomEvent("start"))
    }
}
