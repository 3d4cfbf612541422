/*
 * Stores a paper size as a Realm model: integer width, height and four margins, plus horizontal
 * and vertical DPI, with pixel sizes worked out on each read through Render.toPixels. Each new
 * instance gets a random UUID key. The nested Builder fills one instance through chained calls and
 * hands that same object back from build.
 */
package com.zensator.teamprinter.data.models

import com.zensator.teamprinter.rendering.render.Render
import com.cybetro.realm.DataModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.UUID

@RealmClass
open class Paper : DataModel {

    @PrimaryKey
    var uid: String? = null

    var label: String = ""

    var width = 0

    var height = 0

    var leftMargin = 0

    var rightMargin = 0

    var topMargin = 0

    var bottomMargin = 0

    var dpiX = 0
    var dpiY = 0

    /**
     * Runs for every instance, so each new Paper starts with its own random key until assignUid
     * replaces it.
     */
    init {
        uid = UUID.randomUUID().toString()
        label = ""
    }

    val widthPx: Double
        get() = Render.toPixels(width, dpiX)

    val heightPx: Double
        get() = Render.toPixels(height, dpiY)

    fun readLabel() = label
    fun readWidth() = width
    fun readHeight() = height
    fun readLeftMargin() = leftMargin
    fun readRightMargin() = rightMargin
    fun readDpiX() = dpiX
    fun readDpiY() = dpiY

    fun assignUid(value: String?) { uid = value }
    fun assignLeftMargin(value: Int) { leftMargin = value }
    fun assignRightMargin(value: Int) { rightMargin = value }

    override fun toString() =
        "Paper(sizePx=[$widthPx, $heightPx], size=[$width, $height], dpix=[$dpiX, $dpiY])"

    fun describe(): String {
        // Integer division drops the remainder, so width 21000 and width 21099 both show as 210.
        return "$label (${width/100}x${height/100}mm)"
    }

    /**
     * Every call changes the single Paper held here, so build returns that same object and any
     * later with call still changes it.
     */
    class Builder {
        private val paper =
            Paper()

        fun withName(name: String): Builder {
            paper.label = name
            return this
        }

        fun withSize(width: Int, height: Int): Builder {
            paper.width = width
            paper.height = height

            paper.leftMargin = paper.width
            paper.rightMargin = paper.height

            return this
        }

        fun withDpi(dpi: Int): Builder {
            paper.dpiX = dpi
            paper.dpiY = dpi
            return this
        }

        fun build(): Paper = paper
    }
}
