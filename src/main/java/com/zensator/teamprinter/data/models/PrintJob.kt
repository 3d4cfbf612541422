/*
 * Stores a print job in Realm with its status code, cost, files and two JSON-encoded settings
 * blocks. RenderSettings live in previewPath and PrintSettings in remoteId, and each is parsed
 * again on every property read. The status checks (isSending, isSent, isCancelable, isPayable)
 * test the integer status against fixed codes and ranges, and some overlap: status 100 counts as
 * sending, sent and cancelable. Equality and hashing use only uid, so uid must stay the same while
 * a job sits in a hash-based set or map.
 */
package com.zensator.teamprinter.data.models

import androidx.annotation.CallSuper
import com.zensator.teamprinter.data.utils.PrintJobUtils
import com.zensator.teamprinter.rendering.PrintSettings
import com.zensator.teamprinter.rendering.RenderSettings
import com.cybetro.realm.DataModel
import io.realm.RealmList
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.Date

@RealmClass
open class PrintJob : DataModel {

    /**
     * Holds this placeholder key until create or assignUid sets a real one.
     */
    @PrimaryKey
    var uid: String = "TEMP_ID"

    var name: String = ""

    var createdAt: Date? = Date()

    var finishedAt: Date? = null

    var cost: Float = 0.0f

    var note: String = ""
    var folder: String = ""

    var profile: PrintProfile? = null

    var previewPath: String? = null
    var remoteId: String? =  null

    var status: Int = 1

    var files: RealmList<JobFileUpload> = RealmList()

    var paid: Boolean = false

    fun withStatus(status: Int): PrintJob {
        this.status = status
        return this
    }

    /**
     * Clearing first makes a second call replace the list rather than append to it. Each path
     * becomes a JobFileUpload through attachJob, which gets this job and the path.
     */
    fun withFiles(items: List<String>): PrintJob {
        this.files.clear()

        items.forEach {
            this.files.add(JobFileUpload().attachJob(this, it))

        }
        return this
    }

    val renderSettings: RenderSettings?
        get() = RenderSettings.fromJson(previewPath)

    fun withRenderSettings(settings: RenderSettings): PrintJob {
        previewPath =  settings.toJson()
        return this
    }

    fun isCostZero() : Boolean {
        return cost == 0f
    }

    @CallSuper
    open fun touch(): DataModel {
        // touch and markSaved both do nothing but call super.save, and @CallSuper requires
        // overrides to keep that call.
        super.save()
        return this
    }

    @CallSuper
    open fun markSaved(): DataModel {
        super.save()
        return this
    }

    fun create(
        uid: String?,
        folder: String? = null,
        cost: Float? = null
    ): PrintJob {

        // A null argument falls back to "unknown" for uid and folder and to 0 for cost, so every
        // job created with a null uid gets the same key, "unknown".
        this.uid = uid ?: "unknown"
        this.cost = cost ?: 0f
        this.folder = folder ?: "unknown"

        return this
    }

    val isSending: Boolean get() = listOf(0).contains(status) || status in 99..103

    /**
     * True for status 2 or any code from 5 to 101, so 3 and 4 do not count as sent.
     */
    fun isSent(): Boolean = listOf(2).contains(status) || status in 5..101

    /**
     * True for 0, 1, 2 and every code from 100 upward except 101: status 101 gives false and 150
     * gives true.
     */
    fun isCancelable(): Boolean {
        return listOf(0, 1, 2, 102, 100).contains(status)
                || status >= 102
    }

    /**
     * Builds a new list on each read with only the files whose isRendered returns true, and leaves
     * the RealmList unchanged.
     */
    val filesToUpload: List<JobFileUpload> get() {
        return mutableListOf<JobFileUpload>().apply {
            files.forEach {
                if (it.isRendered()) add(it)
            }
        }
    }

    fun readStatusText(): String = PrintJobUtils.statusLabel(status)

    /**
     * Needs status 0 or 2, paid false and a non-zero cost: status 2, paid false and cost 1.5 give
     * true.
     */
    fun isPayable(): Boolean = listOf(0, 2, 0).contains(status) && !paid && !isCostZero()

    fun withPrintSettings(settings: PrintSettings) =
        apply { this.remoteId = settings.toJson() }

    val printSettings: PrintSettings? get() {
        return PrintSettings.fromJson(remoteId)
    }

    val statusColor get() = PrintJobUtils.statusColor(status)

    val isPaid get() = paid

    fun readUid() = uid
    fun readName() = name
    fun readCreatedAt() = createdAt
    fun readCost() = cost
    fun readNote() = note
    fun readFolder() = folder
    fun readProfile() = profile
    fun readStatus() = status
    fun readFiles() = files

    fun assignUid(value: String) { uid = value }
    fun assignName(value: String) { name = value }
    fun assignCost(value: Float) { cost = value }
    fun assignFolder(value: String) { folder = value }
    fun assignProfile(value: PrintProfile?) { profile = value }
    fun assignStatus(value: Int) { status = value }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrintJob

        return uid == other.uid
    }

    /**
     * Hashes the same single field that equals compares, so equal jobs always share a hash.
     */
    override fun hashCode(): Int = uid.hashCode()

    override fun toString(): String {
        val shortUid = if (uid.isNotEmpty()) uid.substring(0, 5) else "EMPTY"

        val debug = listOf(
            "PrintJob(uid=$shortUid, name=$name, status=${readStatusText()}, files=$files, createdAt=$createdAt, cost=$cost, profile=$profile, printSettings=$printSettings)",
            "PrintJob(status=${readStatusText()}, isSent=${isSent()}, payable=${isPayable()}, cancelable=${isCancelable()}, isSending=$isSending)"
        )
        // Returns the second entry, the summary of the status checks above.
        return debug[1]
    }
}
