/*
 * Holds image rendering options and serialises them with Gson; fromJson reverses toJson and
 * returns null on bad input after logging.
 */
package com.zensator.teamprinter.rendering

import android.graphics.Bitmap
import com.zensator.teamprinter.data.models.PrintOptions
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import timber.log.Timber
import java.io.File

class RenderSettings {

    enum class Orientation{
        AUTO, PORTRAIT, LANDSCAPE
    }

    @SerializedName("image")
    var image: File? = null

    @SerializedName("scale")
    var scale = 1.0

    @SerializedName("printSize")
    var printSize = "PRINT_SIZE_FIT_TO_PRINTABLE_AREA"

    @SerializedName("compressFormat")
    var compressFormat = Bitmap.CompressFormat.JPEG

    @SerializedName("compressQuality")
    var compressQuality = 75

    @SerializedName("greyscale")
    var greyscale = false

    /**
     * The default orientation is taken from PrintOptions when the object is created.
     */
    @SerializedName("orientation")
    var orientation: Orientation = PrintOptions.defaultOrientation()

    /**
     * Reports only the orientation, so settings that differ in scale or quality print the same.
     */
    override fun toString(): String {
        return "RenderSettings(orientation=$orientation)"
    }

    fun toJson(): String {
        return createGson().toJson(this)
    }

    /**
     * Fixed order of seven entries: image path, scale, orientation, print size, format, quality,
     * greyscale. With defaults and no image this gives "unknown", "1.0", ..., "jpeg", "75",
     * "false".
     */
    fun toStringList(): ArrayList<String> {
        val result = ArrayList<String>()
        result.add(image?.absolutePath ?: "unknown")
        result.add(scale.toString())
        result.add(orientation.toString())
        result.add(printSize)
        result.add(compressFormat.toString().toLowerCase())
        result.add(compressQuality.toString())
        result.add(greyscale.toString())
        return result
    }

    /**
     * Copies only orientation, scale and print size; image, compression and greyscale stay as they
     * are, and null changes nothing.
     */
    fun copyFrom(renderSettings: RenderSettings?) {
        if(renderSettings != null) {
            orientation = renderSettings.orientation
            scale = renderSettings.scale
            printSize = renderSettings.printSize
        }
    }

    companion object {

        private fun createGson(): Gson {
            return GsonBuilder().create()
        }
        fun fromJson(json:String?): RenderSettings? {
            var renderSettings: RenderSettings? = null;
            try {
                renderSettings =  createGson().fromJson<RenderSettings>(json, RenderSettings::class.java)
            }catch (ex: Exception){
                Timber.e(ex)
            }
            return renderSettings
        }

    }



}
