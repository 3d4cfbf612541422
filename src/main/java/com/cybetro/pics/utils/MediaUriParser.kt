/*
 * Turns an Android Uri into a Result holding a filesystem path and, where the provider has one, a
 * date. parse picks one handler by the Uri kind that MediaHelper reports, and the first match
 * wins. Handlers write their outcome into the shared result field and may return a cursor, which
 * parse closes. When no handler sets result, parse falls back to FileUtils and keeps the path only
 * if that file exists. Content without a usable path column is copied into the app cache
 * directory.
 */
package com.cybetro.pics.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.cybetro.pics.Result
import java.io.File
import java.io.InputStream
import java.util.Date
import java.util.UUID

class MediaUriParser(private val context: Context) {
    /**
     * Set by the handlers during parse and read back at its end; parse never clears it, so a value
     * set by one call is still there on the next.
     */
    var result: Result? = null

    private fun getColumn(cursor: Cursor, string: String) = cursor.getColumnIndex(string)

    /**
     * Document ids look like "type:rest", so "primary:DCIM/a.jpg" gives "<external storage
     * dir>/DCIM/a.jpg". Other volume types leave result unset, and an id without a colon throws,
     * which parse catches.
     */
    private fun parsePrimaryStorageUri(uri: Uri) {
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val type = split[0]

        if ("primary".equals(type, ignoreCase = true))
            result = Result().apply { path = "${Environment.getExternalStorageDirectory()}/${split[1]}" }
    }


    /**
     * Last resort in parse: returns null unless the resolved path names a file that exists.
     */
    private fun parseFileUri(uri: Uri): Result? {
        val path = FileUtils.getPath(context, uri) ?: ""
        val file = File(path)

        return if (file.exists()) Result().apply { this.path = file.absolutePath } else null
    }

    /**
     * The stream is opened first so the bytes can be copied to the cache when the provider gives
     * no DATA path. A result is published only if a path ends up set.
     */
    private fun parseContentUri(uri: Uri): Cursor? {
        val data = context.contentResolver.openInputStream(uri)
        val result = Result()

        val projection = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.MediaColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE
        )

        val cursor = queryById(uri = uri, projection = projection)

        // Fallback file name when the cursor has no row, e.g. the first five characters "3f2a9" of
        // a random UUID.
        var tmpName = UUID.randomUUID().toString().substring(0, 5)

        if (cursor != null && cursor.moveToFirst()){
            // DATE_TAKEN is read as epoch milliseconds.
            result.date = Date(cursor.getLong(getColumn(cursor, projection[1])))
            result.path = cursor.getString(getColumn(cursor, projection[2]))

            val mimeType = cursor.getString(getColumn(cursor,projection[3]))
            val fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            tmpName = cursor.getString(getColumn(cursor,projection[0]))
        }


        // No file path from the provider: copy the content into the cache directory
        if (result.path == null) {
            try {
                // File(tmpName).name drops directory parts, so a display name like "a/b.jpg"
                // becomes "b.jpg". The canonical parent check then rejects names that would still
                // resolve outside the cache directory. The throw is caught below, so no path is
                // set.
                val cacheDir = context.cacheDir.canonicalFile
                val file = File(cacheDir, File(tmpName).name)
                if (file.canonicalFile.parentFile != cacheDir)
                    throw IllegalArgumentException("Invalid file name: $tmpName")
                // use closes the stream, and the finally block closes it again.
                data.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                result.path = file.absolutePath
            } catch (e: Exception) {
            } finally { closeQuietly(data) }

        } else closeQuietly(data)


        // A copy that failed leaves no result, so parse falls back to the file path.
        if (result.path != null) this.result = result


        // Returned so that parse can close it.
        return cursor
    }

    private fun parseExternalMediaUri(uri: Uri): Cursor? = parseContentUri(uri)

    /**
     * Handles only "image:<id>" documents, querying MediaStore images by _ID. Any other type, such
     * as video, yields no cursor and no result.
     */
    private fun parseImageUri(uri: Uri): Cursor? {
        val docId = DocumentsContract.getDocumentId(uri)
        val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val contentType = split[0]

        val projection = arrayOf(
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.Media.DISPLAY_NAME
        )

        val contentUri = when (contentType) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else -> null
        }

        val cursor = if (contentUri == null) null else queryById(uri = contentUri, id = split[1], projection = projection)
        if (cursor != null && cursor.moveToFirst()){
            result = Result().apply {
                path = cursor.getString(getColumn(cursor,projection[0]))
                date = Date(cursor.getLong(getColumn(cursor,projection[1])))
            }
        }

        return cursor
    }

    fun parse(uri: Uri): Result? {
        var cursor: Cursor? = null


        // An exception from any handler is swallowed, so the file-path fallback below still runs.
        try{
            when {
                MediaHelper.instance.isGooglePhotosUri(uri) -> cursor = parseExternalMediaUri(uri)
                MediaHelper.instance.isGoogleDriveDocument(uri) -> cursor = parseContentUri(uri)
                MediaHelper.instance.isDownloadsDocument(uri) -> cursor = queryDownloads(uri)
                MediaHelper.instance.isExternalStorageDocument(uri) -> parsePrimaryStorageUri(uri)
                MediaHelper.instance.isMediaDocument(uri) -> cursor = parseImageUri(uri)
            }
        } catch (e: Exception) {
        }

        // Closed here whichever handler produced it.
        cursor?.close()

        return result ?: parseFileUri(uri)
    }


    /**
     * Errors while closing are ignored so they cannot replace the outcome of the copy.
     */
    private fun closeQuietly(inputStream: InputStream?) = try {
        inputStream?.close()
    } catch (e: Exception) { }


    /**
     * The document id must be numeric. Otherwise Long.valueOf throws, and parse catches it.
     * lastmod supplies the date.
     */
    private fun queryDownloads(uri: Uri): Cursor? {
        val documentId = DocumentsContract.getDocumentId(uri)
        val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(documentId))

        val projection = arrayOf(MediaStore.MediaColumns.DATA, "lastmod")
        val cursor = queryById(uri = contentUri, id = documentId, projection = projection)

        if (cursor != null && cursor.moveToFirst()) {
            result = Result().apply {
                this.path = cursor.getString(getColumn(cursor,projection[0]))
                this.date = Date(cursor.getLong(getColumn(cursor,projection[1])))
            }
        }

        return cursor
    }

    /**
     * Selects rows whose _ID equals id. Callers that pass no id still send one selection argument.
     */
    private fun queryById(
        uri: Uri,
        id: String? = null,
        projection: Array<String>
    ): Cursor? = context.contentResolver.query(uri,projection,MediaStore.Images.Media._ID + "=?", arrayOf(id ?: ""),null)



}
