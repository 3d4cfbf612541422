/*
 * Checks one uri against five fixed provider authorities; callers share the single instance.
 */
package com.cybetro.pics.utils

import android.net.Uri

/**
 * Tells the document providers apart by the authority of the uri they hand out.
 */
class MediaHelper private constructor() {

    /**
     * These are exact string matches, so a uri without an authority matches none of them.
     */
    fun isGooglePhotosUri(uri: Uri) = uri.authority == "com.google.android.apps.photos.content"

    fun isGoogleDriveDocument(uri: Uri) = uri.authority == "com.google.android.apps.docs.storage"

    fun isDownloadsDocument(uri: Uri) = uri.authority == "com.android.providers.downloads.documents"

    fun isExternalStorageDocument(uri: Uri) = uri.authority == "com.android.externalstorage.documents"

    fun isMediaDocument(uri: Uri) = uri.authority == "com.android.providers.media.documents"

    companion object {
        val instance = MediaHelper()
    }
}
