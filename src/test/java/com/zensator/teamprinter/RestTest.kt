/*
 * Calls PrintJobRepository against the test server and checks the errors and fallbacks it reports.
 * The cases are no session, a missing or null job, a profile the server doesn't know, and an error
 * body that isn't JSON. The await helper turns each callback into a wait that runs the main
 * looper. All Rx subscriptions go into one CompositeDisposable, which is cleared after each test.
 */
package com.zensator.teamprinter

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.repository.AbsRepository
import com.zensator.teamprinter.repository.PrintJobRepository
import io.reactivex.disposables.CompositeDisposable
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class RestTest : AppTest() {
    private val disposables = CompositeDisposable()
    private val jobs = PrintJobRepository(disposables)

    @After
    fun dispose() = disposables.clear()

    /** Starts a repository call and waits, running the main looper, for what its callback hands over. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // A one-slot array holds the result, which may be null, and done records that the callback
        // ran, so a null result still ends the wait.
        val result = arrayOfNulls<Any>(1)
        var done = false
        start { result[0] = it; done = true }
        waitUntil { done }
        @Suppress("UNCHECKED_CAST")
        return result[0] as T
    }

    @Test
    fun callsFailWithoutSessionOrOnMissingThings() {
        val unsigned = await<Pair<List<PrintJob>?, Throwable?>> { done -> jobs.list(0) { l, e -> done(l to e) } }
        // Listing jobs before signing in fails with an ApiException carrying the session message.
        assertEquals("Not signed in", (unsigned.second as ApiException).message)

        signInAnonymously()
        val missing = PrintJob().create("no-such-job")
        val canceled = await<Pair<PrintJob?, Throwable?>> { done -> jobs.cancelJob(missing) { j, e -> done(j to e) } }
        assertEquals("Job not found", (canceled.second as ApiException).message)
        // The failed cancel leaves the job's status at 1.
        assertEquals(1, missing.readStatus())
        assertEquals("Job not found", await<Pair<PrintJob?, Throwable?>> { done -> jobs.cancelJob(null) { j, e -> done(j to e) } }.second?.message)

        // a profile the server does not know leaves the job unpriced
        val unknown = PrintProfile().apply { assignOffice(Office().apply { officeId = "copy-mitte" }) }
        val unpriced = await<Pair<PrintJob?, Throwable?>> { done ->
            jobs.create("report", listOf("/sdcard/p0.jpg"), unknown, "image/*", 1, "", 1) { j, e -> done(j to e) }
        }.first!!
        // Creating still succeeds: the job comes back with cost 0 and the note untitled rather
        // than an error.
        assertEquals(0f to "untitled", unpriced.readCost() to unpriced.readNote())

        // an error body that is not the server's JSON gives the fallback message
        val failed = runCatching {
            // An anonymous subclass reaches checkResponse directly, here with a 502 and an HTML
            // body.
            object : AbsRepository() {}.checkResponse(Response.error<Any>(502, ResponseBody.create(null, "<html>Bad gateway</html>")))
        }.exceptionOrNull()
        assertEquals("Something went really wrong", (failed as ApiException).message)
    }
}
