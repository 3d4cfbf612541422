package com.zensator.teamprinter

import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.Session
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.data.utils.FakeOffice
import com.cybetro.realm.YRealm
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import java.util.UUID

class LocalDataTest : AppTest() {

    private fun stored() = Realm.getDefaultInstance().where(SessionManager::class.java).findFirst()?.getSession()

    @Test
    fun sessionIsStoredAndFoundAgain() {
        val uid = UUID.randomUUID().toString()
        SessionManager.instance.updateSession(Session().apply { this.uid = uid; token = "t1"; refresh = "r1" })
        assertEquals(uid to "t1", stored()?.uid to stored()?.token)

        // a new token is written to the stored session too
        SessionManager.instance.getSession()!!.replaceToken("t2")
        assertEquals("t2", stored()?.token)
    }

    @Test
    fun officeSavedAsDefaultIsTheDefaultAndFoundById() {
        val office = Office().apply { name = "Corner copy" }
        office.save()
        office.saveAsDefault()
        assertEquals(office, Office.getDefault())

        // saved again (as a profile sync does), it stays the default and is found by its id
        office.save()
        assertEquals("Corner copy", Office.getDefault()?.name)
        assertEquals(office, DbUtils.findOffice(office.officeId))

        office.delete()
        assertEquals(null, DbUtils.findOffice(office.officeId))
        assertNotEquals(office, Office.getDefault())
    }

    @Test
    fun printJobStoredByTouchIsFound() {
        val uid = UUID.randomUUID().toString()
        PrintJob().create(uid, "123456", 2.5f).touch()
        val found = DbUtils.findPrintJob(uid)!!
        assertEquals("123456" to 2.5f, found.readFolder() to found.readCost())

        found.withStatus(6).touch()
        assertEquals(6, DbUtils.findPrintJob(uid)?.readStatus())
    }

    @Test
    fun fakeOfficeIsCreatedWithItsProfiles() {
        YRealm.transact { it.deleteAll() }
        FakeOffice().populateOffice()

        // with no office chosen, the fake one is the default
        val office = Office.getDefault()!!
        assertEquals("fake", office.officeId)
        assertEquals(App.instance.getString(R.string.label_spot_not_selected), office.name)
        assertEquals(listOf("Letter", "Photo"), office.profiles.map { it.name })
        office.profiles.forEach {
            val profile = DbUtils.findPrintProfile(it.uid)!!
            assertEquals("fake", profile.officeInfo()?.officeId)
            assertEquals(300, profile.paperInfo()?.dpiX)
        }
    }

    @Test
    fun statusesHaveTheirLabelsAndColours() {
        val statuses = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 100, 101, 102, 103)
        assertEquals(
                listOf("Created", "Uploaded", "Waiting for approval", "Ready", "Printing", "Canceled", "Rejected",
                       "Error", "Done", "Sent by e-mail", "Unknown", "Preparing", "Rendering", "Uploading", "Rendered"),
                statuses.map { PrintJob().withStatus(it).readStatusText() })
        assertEquals(
                listOf(R.color.job_status_created, R.color.job_status_uploaded, R.color.job_status_canceled,
                       R.color.job_status_uploaded, R.color.job_status_undefined, R.color.job_status_preparing,
                       R.color.job_status_uploading),
                listOf(1, 2, 6, 10, 0, 100, 102).map { PrintJob().withStatus(it).statusIcon })
    }
}
