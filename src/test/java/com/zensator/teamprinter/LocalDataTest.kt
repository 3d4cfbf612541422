/*
 * Checks local data models in the default Realm. SessionManager stores a session that can be read
 * back, and PrintJob turns a status code into a label and a colour resource. Codes 1 to 10 have
 * their own labels, 0 is Unknown, and 100 to 103 are the local steps Preparing to Rendered.
 * Several codes share a colour: 2 and 10 both use the uploaded colour.
 */
package com.zensator.teamprinter

import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.Session
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.UUID

class LocalDataTest : AppTest() {

    /**
     * Reads the first stored SessionManager row, giving null when no session has been stored.
     */
    private fun stored() = Realm.getDefaultInstance().where(SessionManager::class.java).findFirst()?.getSession()

    @Test
    fun sessionIsStoredAndFoundAgain() {
        val uid = UUID.randomUUID().toString()
        SessionManager.instance.updateSession(Session().apply { this.uid = uid; token = "t1"; refresh = "r1" })
        // A random uid makes the match come from this test's own write.
        assertEquals(uid to "t1", stored()?.uid to stored()?.token)
    }

    @Test
    fun statusesHaveTheirLabelsAndColours() {
        val statuses = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 100, 101, 102, 103)
        assertEquals(
                listOf("Created", "Uploaded", "Waiting for approval", "Ready", "Printing", "Canceled", "Rejected",
                       "Error", "Done", "Sent by e-mail", "Unknown", "Preparing", "Rendering", "Uploading", "Rendered"),
                statuses.map { PrintJob().withStatus(it).readStatusText() })
        // Sent by e-mail, code 10, reuses the uploaded colour, and the undefined colour is used
        // for code 0.
        assertEquals(
                listOf(R.color.job_status_created, R.color.job_status_uploaded, R.color.job_status_canceled,
                       R.color.job_status_uploaded, R.color.job_status_undefined, R.color.job_status_preparing,
                       R.color.job_status_uploading),
                listOf(1, 2, 6, 10, 0, 100, 102).map { PrintJob().withStatus(it).statusColor })
    }
}
