package com.zensator.teamprinter

import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.repository.AbsRepository
import com.zensator.teamprinter.repository.ClientRepository
import com.zensator.teamprinter.repository.OfficeRepository
import com.zensator.teamprinter.repository.PrintJobRepository
import com.zensator.teamprinter.repository.PurchaseRepository
import com.zensator.teamprinter.rest.requests.SignupRequest
import com.google.android.gms.maps.model.LatLng
import backend.Backend
import io.reactivex.disposables.CompositeDisposable
import io.realm.Realm
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response
import java.util.UUID

class RestTest : AppTest() {
    private val disposables = CompositeDisposable()
    private val clients = ClientRepository(disposables)
    private val jobs = PrintJobRepository(disposables)

    @After
    fun dispose() = disposables.clear()

    /** Starts a repository call and waits, running the main looper, for what its callback hands over. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        val result = arrayOfNulls<Any>(1)
        var done = false
        start { result[0] = it; done = true }
        waitUntil { done }
        @Suppress("UNCHECKED_CAST")
        return result[0] as T
    }

    private fun email() = "u${UUID.randomUUID()}@mail.example"

    private fun storedSession() = Realm.getDefaultInstance().where(SessionManager::class.java).findFirst()?.getSession()

    /** The offices within [radius] metres of the point, searched as the map does. */
    private fun search(lat: Double, lon: Double, radius: Int) =
            await<Pair<List<Office>?, Throwable?>> { done -> OfficeRepository(disposables).searchOffices(LatLng(lat, lon), radius) { o, e -> done(o to e) } }

    private fun createJob(profile: PrintProfile?, pages: Int, copies: Int) = await<Pair<PrintJob?, Throwable?>> { done ->
        jobs.createJob("report", List(pages) { "/sdcard/p$it.jpg" }, profile, "image/*", copies, "", pages) { j, e -> done(j to e) }
    }

    @Test
    fun signUpThenSignIn() {
        val email = email()
        assertNull(await<Throwable?> { clients.register(SignupRequest(email, "secret1", "ann"), it) })
        assertNull(await<Throwable?> { clients.signin(SignupRequest(email, "secret1"), it) })

        // the session is stored with the client's info: e-mail and username
        val session = storedSession()!!
        assertFalse(session.isAnonymous)
        assertEquals(email to "ann", session.phone to session.country)
        assertEquals(session.token, SessionManager.instance.getSession()?.token)
    }

    @Test
    fun refusedSignUpAndSignInGiveTheServersError() {
        val email = email()
        await<Throwable?> { clients.register(SignupRequest(email, "secret1"), it) }
        val again = await<Throwable?> { clients.register(SignupRequest(email, "other"), it) }
        assertEquals("This e-mail is already registered", (again as ApiException).message)

        val wrong = await<Throwable?> { clients.signin(SignupRequest(email, "wrong"), it) }
        assertEquals("Wrong e-mail or password", (wrong as ApiException).message)
        assertNull(SessionManager.instance.getSession())
    }

    @Test
    fun anonymousLoginStoresASession() {
        signInAnonymously()
        val session = storedSession()!!
        assertTrue(session.isAnonymous)
        assertEquals(session.token, SessionManager.instance.getSession()?.token)
    }

    @Test
    fun officesNearThePointAreFoundAndStored() {
        signInAnonymously()
        val (offices, _) = search(52.52, 13.41, 3000)
        assertEquals(listOf("copy-mitte", "photo-prenzlauer-berg", "print-kreuzberg"),
                     offices!!.map { it.officeId })
        assertEquals(3, DbUtils.findOffice("copy-mitte")?.profiles?.size)
        assertEquals("copy-mitte", DbUtils.findPrintProfile("mitte-photo")?.officeInfo()?.officeId)

        // a foreign mail gate without profiles is kept, with the app's own Letter and Photo profiles
        val (gates, _) = search(53.43, 14.55, 5000)
        assertEquals(listOf("Letter", "Photo"), DbUtils.findOffice("mailgate-szczecin")?.profiles?.map { it.name })
        assertEquals(1, gates!!.size)
    }

    @Test
    fun jobIsPricedCreatedSentListedAndCanceled() {
        signInAnonymously()
        search(52.52, 13.41, 1000)
        // cost = price 0.10 x 2 pages x 3 copies, in the office's currency
        val job = createJob(DbUtils.findPrintProfile("mitte-a4-bw"), 2, 3).first!!
        assertEquals(0.6f, job.readCost(), 0.001f)
        assertEquals("EUR", job.readNote())

        val sent = await<Pair<PrintJob?, Throwable?>> { done -> jobs.sendJob(job, true) { j, e -> done(j to e) } }.first!!
        val juid = sent.readUid()
        assertEquals(sent.readFolder(), DbUtils.findPrintJob(juid)?.readFolder())

        val listed = await<Pair<List<PrintJob>?, Throwable?>> { done -> jobs.listJobs(0) { l, e -> done(l to e) } }.first!!
        assertEquals(listOf(juid to 1), listed.map { it.readUid() to it.readStatus() })
        assertEquals("mitte-a4-bw", listed[0].readProfile()?.uidOrNull())

        await<Pair<PrintJob?, Throwable?>> { done -> jobs.cancelJob(sent) { j, e -> done(j to e) } }
        assertEquals(6, DbUtils.findPrintJob(juid)?.readStatus())
        // listed again, an upload still under way here gives way to the server's cancel
        DbUtils.findPrintJob(juid)!!.withStatus(102).touch()
        val again = await<Pair<List<PrintJob>?, Throwable?>> { done -> jobs.listJobs(0) { l, e -> done(l to e) } }.first!!
        assertEquals(6, again.single().readStatus())
    }

    @Test
    fun cardChargeIsRefusedAsUnpaid() {
        signInAnonymously()
        search(52.52, 13.41, 1000)
        val job = createJob(DbUtils.findPrintProfile("mitte-a4-bw"), 2, 1).first!!
        // sent waiting for payment, as before a card charge
        val juid = await<Pair<PrintJob?, Throwable?>> { done -> jobs.sendJob(job, false) { j, e -> done(j to e) } }.first!!.readUid()
        val purchases = PurchaseRepository(disposables)
        val refused = await<Throwable?> { purchases.chargeStripe(juid, "pm_card", it) }
        assertEquals("Payment declined: the card was not charged", (refused as ApiException).message)

        Backend.setChargesPaid(true)
        assertNull(await<Throwable?> { purchases.chargeStripe(juid, "pm_card", it) })
    }

    @Test
    fun callsFailWithoutSessionOrOnMissingThings() {
        val unsigned = await<Pair<List<PrintJob>?, Throwable?>> { done -> jobs.listJobs(0) { l, e -> done(l to e) } }
        assertEquals("Not signed in", (unsigned.second as ApiException).message)

        signInAnonymously()
        val missing = PrintJob().create("no-such-job")
        val canceled = await<Pair<PrintJob?, Throwable?>> { done -> jobs.cancelJob(missing) { j, e -> done(j to e) } }
        assertEquals("Job not found", (canceled.second as ApiException).message)
        assertEquals(1, missing.readStatus())
        assertEquals("Job not found", await<Pair<PrintJob?, Throwable?>> { done -> jobs.cancelJob(null) { j, e -> done(j to e) } }.second?.message)

        // a profile the server does not know leaves the job unpriced
        val unknown = PrintProfile().apply { assignOffice(Office().apply { officeId = "copy-mitte" }) }
        val unpriced = createJob(unknown, 1, 1).first!!
        assertEquals(0f to "untitled", unpriced.readCost() to unpriced.readNote())

        // an error body that is not the server's JSON gives the fallback message
        val failed = runCatching {
            object : AbsRepository() {}.checkResponse(Response.error<Any>(502, ResponseBody.create(null, "<html>Bad gateway</html>")))
        }.exceptionOrNull()
        assertEquals("Something went really wrong", (failed as ApiException).message)
    }
}
