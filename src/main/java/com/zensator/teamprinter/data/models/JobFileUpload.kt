package com.zensator.teamprinter.data.models

import androidx.annotation.CallSuper
import com.zensator.teamprinter.md5
import com.cybetro.realm.DataModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.File
import java.util.Date

@RealmClass
open class JobFileUpload : DataModel {

    @PrimaryKey
    private var fileId = ""

    @JvmField var state: String = ""

    @JvmField var sourcePath: String? = null
    private var filePath: String? = null

    private var url: String? = null
    private var createdAt: Date = Date()
    private var updatedAt: Date = Date()

    init {
        fileId = ""
        state = "STATE_IDLE"
        createdAt = Date()
        updatedAt = Date()
    }

    /**
     * attach job
     * @param job job
     * @param path source path
     */
    fun attachJob(job: PrintJob, path: String) =
            apply {
                // The same path attached to the same job always yields the same primary key. For
                // example, uid "7" gives "7_" followed by the md5 of the path.
                fileId = "${job.uid}_${path.md5()}"
                sourcePath = path
            }

    override fun shouldDelete(): Boolean {
        updatedAt = Date()
        return super.shouldDelete()
    }

    fun getSourcePath() = sourcePath

    fun setUrl(url: String) = apply { this.url = url }
    fun getState() = state

    /**
     * A page stays rendered while it is uploaded, so a page whose upload broke off is sent again.
     * The file check runs only when the state matches, and those states follow setFile.
     */
    fun isRendered() = state in listOf("STATE_RENDERED", "STATE_UPLOADING", "STATE_UPLOADED") && File(filePath).exists()

    @CallSuper
    override fun save(): DataModel {
        super.save()
        return this
    }

    fun setState(state: String) = apply { this.state = state }

    fun setFile(file: File) = apply { filePath = file.absolutePath }

    /**
     * File(null) throws NullPointerException, so call only after attachJob has set the path.
     */
    val sourceFile get() = File(sourcePath)

    /**
     * Requires setFile to have run first, since a null path throws NullPointerException.
     */
    val file get() = File(filePath)

    companion object
}
