/*
 * Builds PrintRender instances from a paper, an existing render or a print job, configuring them
 * through chained setters. createRender and createPreviewRender only configure; renderJob also
 * calls create at the end.
 */
package com.zensator.teamprinter.rendering

import android.graphics.Bitmap
import com.zensator.teamprinter.App
import com.zensator.teamprinter.data.models.Paper
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.rendering.render.BaseRender
import com.zensator.teamprinter.rendering.render.PrintRender
import java.io.File

object PrintRenderUtils {
    fun createRender(paper: Paper): PrintRender {
        return PrintRender(paper, paper.readDpiX(), paper.readDpiY())
    }

    /**
     * Starts from a fresh render for the same paper and copies only scale, orientation, print size
     * and greyscale from the given render's settings.
     */
    fun createPreviewRender(render: PrintRender): BaseRender {
        // The preview is fixed at quality 75 with no auto-rotation, and is cached under "rndprv" in
        // the app cache dir.
        return PrintRender(render.paper, render.paper.readDpiX(), render.paper.readDpiY())
            .setScale(render.renderSettings.scale)
            .setOrientation(render.renderSettings.orientation)
            .setFormat(render.renderSettings.printSize)
            .setGreyscale(render.renderSettings.greyscale)
            .setCompressQuality(75)
            .setAutoRotate(false)
            .setUseCache(true)
            .setOutputDir(File(App.instance.cacheDir, "rndprv"))
            .saveCache()
    }

    fun renderJob(
        job: PrintJob,
        cacheDir: File,
        file: File,
        scale: Double,
        contentType: String
    ): BaseRender {
        // Both the profile and its paper info must be non-null, otherwise !! throws
        // NullPointerException.
        val paperInfo = job.readProfile()!!.paperInfo()!!
        val renderSettings = job.renderSettings
        val render: BaseRender = PrintRender(paperInfo)
        // Quality 95 is forced for every content type; PDF content then switches to lossless PNG
        // at 100.
        renderSettings?.compressQuality = 95
        if (contentType == "application/pdf") {
            renderSettings?.compressFormat = Bitmap.CompressFormat.PNG
            renderSettings?.compressQuality = 100
        }
        render.setSettings(renderSettings)
        // The explicit scale argument is set after the job's settings have been applied.
        return render
            .setOutputDir(cacheDir)
            .saveCache()
            .setScale(scale)
            .setImageFile(file)
            .setAutoRotate(true)
            .setOutputDir(cacheDir)
            .saveCache()
            .create()
    }
}
