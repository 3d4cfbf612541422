/*
 * Works out a preview page count from a content type on an Rx stream and reports the type, count
 * and any error through one callback. Images count as 1 page, PDFs are counted from the first
 * path, and other types count as 0. Any failure reports a count of 0 together with the error.
 */
package com.zensator.teamprinter.repository

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.cybetro.utils.addTo
import com.cybetro.utils.applySchedulers
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class PreviewRepository(private val disposables: CompositeDisposable) {
    fun loadPreview(ct: String?, paths: List<String>?, callback: (String?, Int?, Throwable?) -> Unit){
        Flowable.just(ct)
                .map {
                    when (it) {
                        "image/*" -> 1
                        "application/pdf" -> countPdfPages(paths?.firstOrNull())
                        else -> 0
                    }
                }
                .applySchedulers()
                .subscribe({
                    callback(ct, it, null)
                }, { callback(ct, 0, it) }).addTo(disposables)
    }

    @Throws(IOException::class)
    private fun countPdfPages(path: String?): Int {
        val file = File(path)
        // Missing or zero-length files fail early, so the callback receives count 0 and this
        // exception.
        if (!file.exists() || file.length() == 0L) {
            throw FileNotFoundException("$path not exists")
        }
        val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        // If the renderer can't be built, the descriptor is closed before rethrowing so it isn't
        // left open.
        val pdfRenderer = try { PdfRenderer(fileDescriptor) } catch (e: Exception) { fileDescriptor.close(); throw e }
        val pageCount = pdfRenderer.pageCount
        // The renderer is closed before the descriptor it reads from, and the count is read first.
        pdfRenderer.close()
        fileDescriptor.close()
        return pageCount
    }
}
