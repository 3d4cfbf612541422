/*
 * Gson model of one paper size inside a profile, which toPaper converts into a Paper once hasName
 * is true.
 */
package com.zensator.teamprinter.rest.response

import com.zensator.teamprinter.data.models.Paper
import com.google.gson.annotations.SerializedName

class PaperResponse {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("width")
    var width: Int? = null

    @SerializedName("height")
    var height: Int? = null

    @SerializedName("printHeight")
    var printHeight: Int? = null

    @SerializedName("printWidth")
    var printWidth: Int? = null

    @SerializedName("marginTop")
    var marginTop: Int? = null

    @SerializedName("marginLeft")
    var marginLeft: Int? = null

    fun hasName(): Boolean {
        return name != null
    }

    /**
     * Every numeric field is forced with !!, so a null size or margin throws even when hasName is
     * true. printHeight becomes the right margin, printWidth the left margin, and marginLeft the
     * bottom margin.
     */
    fun toPaper(uid: String?): Paper {
        val paper = Paper()
        paper.assignUid(uid)
        paper.label = name!!
        paper.width = width!!
        paper.height = height!!
        paper.assignRightMargin(printHeight!!)
        paper.assignLeftMargin(printWidth!!)
        paper.topMargin = marginTop!!
        paper.bottomMargin = marginLeft!!
        // A zero print size falls back to the full paper size; for example, printWidth 0 with
        // width 210 leaves a left margin of 210.
        if (paper.readLeftMargin() == 0) paper.assignLeftMargin(paper.readWidth())
        if (paper.readRightMargin() == 0) paper.assignRightMargin(paper.readHeight())
        return paper
    }
}
