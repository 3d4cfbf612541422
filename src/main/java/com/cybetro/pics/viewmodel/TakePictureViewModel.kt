/*
 * Drives image and document picking for a screen. openDocument builds a system open-document
 * intent and launches it from an Activity or Fragment, and onResult later turns the returned URIs
 * into results through a repository. Extras passed when opening are kept on the view model and
 * attached to whatever result arrives, so a pick and its result share that state. initRepository
 * must run before onResult, because the repository is assigned late. Results and errors are posted
 * to two LiveData streams, and the shared disposables are disposed when the view model is cleared.
 */
package com.cybetro.pics.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cybetro.pics.PictureConfig
import com.cybetro.pics.Result
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import timber.log.Timber

class TakePictureViewModel : ViewModel() {

    private lateinit var repository: TakePictureRepository
    val disposables = CompositeDisposable()

    /**
     * initialize repository
     */
    fun initRepository(context: Context): TakePictureViewModel {
        // Returns this so creation and setup can be chained; the repository receives the same
        // disposables that onCleared disposes.
        repository = TakePictureRepository(context, disposables)
        return this
    }

    /**
     * Each openDocument call overwrites this value, and the next ImageInfo posted carries it back
     * unchanged.
     */
    var extras: HashMap<String, String>? = null
    fun openDocument(
        caller: Any,
        contentType: String,
        extras: HashMap<String, String>? = null,
        multiple: Boolean = false
        ) {
        this.extras = extras

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        // Image types start in one storage location and every other type starts in another.
        if(contentType.startsWith("image/"))
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2FCamera%2F"))
        else
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2F"))

        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
        intent.putExtra("android.content.extra.SHOW_ADVANCED", true)

        intent.type = contentType

        // An unsupported caller throws here and the exception is only logged, so no picker opens
        // and nothing reaches either LiveData.
        try {
            if(caller is Activity)
                caller.startActivityForResult(intent, PictureConfig.getInstance().galleryRequestCode)
            else if(caller is Fragment)
                caller.startActivityForResult(intent, PictureConfig.getInstance().galleryRequestCode)
            else throw Exception("Can't pickGallery with this caller")
        } catch (e: Exception) {
            Timber.e(e)
        }

    }
    
    // ****************************************** //
    //                  GALLERY
    // ****************************************** //
    fun pickGallery(caller: Any, multiple: Boolean, extras: HashMap<String, String>?){
        openDocument(caller, "image/*", extras, multiple)
    }


    // ****************************************** //
    //                  CAMERA
    // ****************************************** //

    data class TakePictureRequest(
        var file: File, val scale: Float? = null, val maxSize: Int? = null)
    private var request : TakePictureRequest? = null


    // ****************************************** //
    //                  RESULT
    // ****************************************** //
    data class ImageInfo(
        val result: List<Result>?,
        val data: HashMap<String, String>?)

    val imageInfoLiveData = MutableLiveData<ImageInfo>()
    val errorLiveData = MutableLiveData<Throwable>()

    fun onResult(requestCode: Int, data: Intent?) {
        /**
         * Errors take precedence: when one is present it goes to errorLiveData and no ImageInfo is
         * posted; postValue lets the repository call back from any thread.
         */
        val callback: (List<Result>?, Throwable?) -> Unit =  { result, error ->
            if(error != null)
                errorLiveData.postValue(error)
            else {
                imageInfoLiveData.postValue(
                    ImageInfo(
                        result,
                        extras
                    )
                )
            }
        }

        when(requestCode){
            PictureConfig.getInstance().galleryRequestCode -> {

                val uris = mutableListOf<Uri>()

                // A single pick arrives in data and a multiple pick in clipData, and both are
                // gathered; for example, three selected images give itemCount 3 and indices 0 to
                // 2.
                data?.data?.let { uris.add(it) }

                val itemCount = data?.clipData?.itemCount ?: 0

                for(i in 0 until itemCount) {
                    val uri = data?.clipData?.getItemAt(i)?.uri
                    if(uri != null) uris.add(uri)
                }
                repository.pickImages(
                    uris.toList(),
                    callback = callback)
            }


            PictureConfig.getInstance().cameraRequestCode -> {
                // Does nothing when no request is held.
                request?.also{
                    repository.takePicture(it, callback)
                }
            }
        }
    }


    override fun onCleared() {
        super.onCleared()

        disposables.dispose()
    }
}
