/*
 * Turns a uri into a local path: file uris directly, content uris through the provider's data
 * column, and other uris through MediaUriParser.
 */
package com.cybetro.pics.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object FileUtils {

    /**
     * The path of a file uri, or the data column a content provider keeps for a content uri; null
     * when neither is known.
     */
    fun getPath(context: Context, uri: Uri): String? = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path
        ContentResolver.SCHEME_CONTENT -> try {
            // use closes the cursor, and a null or empty cursor gives null.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
            }
        } catch (e: Exception) {
            // Any failure of the query, such as a missing data column, yields null instead of
            // throwing.
            null
        }
        else -> null
    }

    /**
     * A local file for the uri as MediaUriParser resolves it (Google Photos and Drive content is
     * copied into the cache directory); null when it cannot be resolved.
     */
    fun fileFromUri(context: Context, uri: Uri): File? =
        MediaUriParser(context).parse(uri)?.path?.let { File(it) }
}
