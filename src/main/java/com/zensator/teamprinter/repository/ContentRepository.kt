/*
 * Supplies the printable content types and RxJava building blocks for resolving a PDF uri to a
 * local file. getContentTypes answers at once with a fixed list. PdfMapper, PdfSuccess and
 * PdfFailure fit a chain's map, success and error slots. Each needs its lateinit field set before
 * use, or it throws UninitializedPropertyAccessException.
 */
package com.zensator.teamprinter.repository

import android.net.Uri
import com.zensator.teamprinter.App
import com.zensator.teamprinter.ui.adapter.models.PrintContentType
import com.cybetro.pics.utils.FileUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.File

class ContentRepository(private val disposables: CompositeDisposable) {

    /**
     * The callback runs synchronously on the caller's thread, with images before documents and a
     * null error.
     */
    fun getContentTypes(callback: (List<PrintContentType>, Throwable?) -> Unit) {

        val types = listOf(
            PrintContentType.forImages(),
            PrintContentType.forDocuments()
        )

        callback(types, null)
    }


    // Resolves the stored uri to an existing local file
    class PdfMapper : Function<Uri, File?> {
        lateinit var uri: Uri

        /**
         * The file comes from the uri field, not the argument t. A null result or a missing file
         * throws, and RxJava turns that into an error event.
         */
        override fun apply(t: Uri): File? = FileUtils.fileFromUri(
            App.instance,
            uri
        )?.takeIf { it.exists() } ?: throw Exception("File not found")
    }

    class PdfSuccess : Consumer<File?> {
        lateinit var callback: (File?, Throwable?) -> Unit

        override fun accept(file: File?) {
            callback(file, null)
        }
    }

    /**
     * Failures come back with a null file, so one callback type serves both outcomes.
     */
    class PdfFailure : Consumer<Throwable> {
        lateinit var callback: (File?, Throwable?) -> Unit

        override fun accept(t: Throwable) {
            callback(null, t)
        }
    }
}
