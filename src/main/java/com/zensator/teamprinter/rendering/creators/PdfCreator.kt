package com.zensator.teamprinter.rendering.creators

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.zensator.teamprinter.App
import com.zensator.teamprinter.md5
import com.zensator.teamprinter.rendering.BitmapUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * pageIndex is 0-based and must be set before rendering, because -1 is not a page.
 */
class PdfCreator(val pdfPath:String,var pageIndex:Int=-1) {

    private var renderer: PdfRenderer? = null
    private var suffix:String?=null;
    private var fileDescriptor: ParcelFileDescriptor? = null
    /**
     * Override the cache output for the exported file
     */
    var ignoreCache=true;
    private var useNativeSize:Boolean=true;

    fun setSuffix(value:String):PdfCreator{
        suffix=value
        return this
    }

    fun setUseNativeSize(e:Boolean):PdfCreator{
        useNativeSize=e;
        return this;
    }

    /**
     * Cache file for the current page of the PDF
     */
    fun getCacheFile(): File {
        val cacheDir = File(App.instance.cacheDir, "pdf")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs() // Crear el directorio si no existe
        }
        // Compute a hash for the absolute file path
        val builder= StringBuilder(pdfPath.md5())
        // The cache name is md5(path) + page + "_suffix" + ".jpg", e.g. "<md5>3_printrender.jpg"
        // for the fourth page.
        builder.append("${pageIndex}")
        suffix?.apply {
            builder.append("_$this")
        }
        builder.append(".jpg");
        return File(cacheDir, builder.toString())
    }


    fun renderPage(): Bitmap {
        val cacheFile = getCacheFile()
        // check for existing cache
        if (cacheFile.exists() && !ignoreCache) {
            val bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath)
            return bitmap
        }
        renderer?.apply {
            val page = openPage(pageIndex)
            try {
                val resolution = arrayListOf(page.width,page.height)
                if(!useNativeSize){
                    // Converts points (1/72 inch) to 600 dpi pixels. A 612 by 792 pt Letter page
                    // becomes 5100 by 6600 px, about 134 MB as ARGB_8888.
                    resolution[0]=page.width * 600 / 72
                    resolution[1]=page.height * 600 / 72
                }
                var bitmap=BitmapUtils.createBitmapSafely(
                    resolution[0],
                    resolution[1],
                    Bitmap.Config.ARGB_8888
                );
                bitmap ?: throw Exception("Bitmap is null")
                val canvas = Canvas(bitmap)
                // Fill with white first, because areas the page render leaves transparent would
                // otherwise have no colour in a JPEG, which has no alpha channel.
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(bitmap, 0f, 0f, null)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                return bitmap
            } finally {
                // PdfRenderer allows only one open page, so the page must be closed before the next
                // openPage, also when rendering it failed.
                page.close()
            }
        }?: throw Exception("Please call create method before")
    }

    fun getPageCount():Int{
        // Returns 0 before open(), so selectPages would export nothing.
        return renderer?.pageCount ?: 0
    }

    fun setPageIndex(value:Int):PdfCreator{
        pageIndex=value;
        return this;
    }

    fun close(){
        renderer?.close()
        fileDescriptor?.close()
    }

    fun open():PdfCreator{
        // Throws FileNotFoundException if pdfPath does not exist.
        fileDescriptor = ParcelFileDescriptor.open(
            File(pdfPath),
            ParcelFileDescriptor.MODE_READ_ONLY
        )
        renderer = PdfRenderer(fileDescriptor!!)
        return this
    }

    /**
     * Creates the cache file if it does not already exist or the cache is ignored
     * executeAfter: whether to close the renderer and file descriptor after the command
     */
    fun exportToFile(executeAfter:Boolean=false):File{
        val cacheFile = getCacheFile()
        if (cacheFile.exists() && !ignoreCache) {
            return cacheFile;
        }

        try {
            val bitmap = renderPage()
            saveBitmap(
                bitmap,
                cacheFile
            )
            // The bitmap is unusable after this call, so callers receive only the file.
            bitmap.recycle()
        } finally {
            if(executeAfter){
                close();
            }
        }
        return cacheFile;
    }

    fun saveBitmap(bitmap: Bitmap, file: File) {
        // On an IOException the partial file is deleted and the error goes on to exportToFile's
        // caller.
        try {
            FileOutputStream(file).use { fos ->
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw IOException("Cannot write $file")
                fos.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            file.delete()
            throw e
        } finally {
            bitmap.recycle()
        }
    }
}
