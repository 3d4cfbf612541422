/*
 * Robolectric tests for the launcher screen. It routes by session and default office, checks
 * e-mail sign-in input before asking the server, signs up, skips sign-in anonymously, accepts
 * Google and Facebook results, steps back through pages and shows the intro pages. Each test
 * builds the screen with `start`, which waits for the wired sign-in form unless the screen is
 * expected to route away, and ends with `done`. Accounts are created through ClientRepository
 * beforehand, and SessionManager is read to check what kind of session resulted.
 */
package com.zensator.teamprinter

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.textfield.TextInputLayout
import com.facebook.login.LoginManager
import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.repository.ClientRepository
import com.zensator.teamprinter.rest.requests.SignupRequest
import com.zensator.teamprinter.ui.activity.SelectContentActivity
import com.zensator.teamprinter.ui.activity.SelectOfficeActivity
import com.zensator.teamprinter.ui.activity.SplashActivity
import com.zensator.teamprinter.ui.pages.IntroPage
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class SplashTest : AppTest() {
    private lateinit var controller: ActivityController<SplashActivity>
    private val splash get() = controller.get()
    private val flipper get() = splash.findViewById<ViewFlipper>(R.id.viewflipper)

    /** Opens the launcher; with [form], waits for the sign-in form. */
    private fun start(form: Boolean = true) {
        controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The form counts as ready once child 0 shows and the sign-in button has its listener, so
        // clicks made earlier would be lost.
        if (form) waitUntil { flipper.displayedChild == 0 && splash.findViewById<View>(R.id.signinButton).hasOnClickListeners() }
    }

    private fun done() = controller.pause().stop().destroy()

    private fun type(id: Int, text: String) = splash.findViewById<EditText>(id).setText(text)
    private fun click(id: Int) = splash.findViewById<View>(id).performClick()
    /**
     * An empty error is treated as null, so "no error" reads the same whether the error was
     * cleared to null or to "".
     */
    private fun error(id: Int) = splash.findViewById<TextInputLayout>(id).error?.toString()?.ifEmpty { null }

    /** Waits until the splash opens [screen] (other intents, the sign-in services' screens, are passed over). */
    private fun assertOpens(screen: Class<out Activity>) =
        waitUntil { shadowOf(splash).nextStartedActivity?.component?.className == screen.name }

    private fun register(email: String, password: String) {
        var done = false
        // The account is created directly, with username "user", and the test blocks until the
        // callback confirms it.
        ClientRepository(CompositeDisposable()).register(SignupRequest(email, password, "user")) { done = true }
        waitUntil { done }
    }

    private fun assertSignedIn(email: String?) {
        val session = SessionManager.get().session!!
        assertFalse(session.isAnonymousFlag)
        // The e-mail is checked against the session's `phone` field; passing null skips that
        // check, as the Google test does.
        if (email != null) assertEquals(email, session.phone)
    }

    @Test
    fun routesOnStart() {
        start()
        done()

        signInAnonymously()
        // With an anonymous session, no form appears and the screen routes to the office map.
        start(false)
        assertOpens(SelectOfficeActivity::class.java)
        done()

        (Office().apply { officeId = "copy-mitte"; name = "Old name" }.save() as Office).saveAsDefault()
        start(false)
        assertOpens(SelectContentActivity::class.java)
        assertEquals("Copy Point Mitte", Office.current()!!.name)
        done()
    }

    @Test
    fun emailSignInChecksFieldsThenSignsIn() {
        register("ann@mail.example", "secret77")
        start()
        type(R.id.emailInput, "ann@mail")
        // "ann@mail" fails the e-mail check, and the six-character "secret" fails the password
        // check.
        type(R.id.passwordInput, "secret")
        click(R.id.signinButton)
        assertEquals(splash.getString(R.string.label_invalid_email), error(R.id.emailInputLayout))
        assertEquals(splash.getString(R.string.label_invalid_password), error(R.id.passwordInputLayout))

        type(R.id.emailInput, "ann@mail.example")
        type(R.id.passwordInput, "secret7")
        click(R.id.signinButton)
        // The seven-character "secret7" passes the local check, and the server's rejection is
        // shown on the e-mail field.
        assertNull(error(R.id.passwordInputLayout))
        waitUntil { error(R.id.emailInputLayout) == "Wrong e-mail or password" }

        type(R.id.passwordInput, "secret77")
        click(R.id.signinButton)
        assertOpens(SelectOfficeActivity::class.java)
        assertSignedIn("ann@mail.example")
        done()
    }

    @Test
    fun signUpThenSignIn() {
        start()
        click(R.id.btnSignup)
        assertEquals(1, flipper.displayedChild)
        type(R.id.signupEmailInput, "bob@mail.example")
        type(R.id.signupPasswordInput, "secret77")
        click(R.id.signupButton)
        // A missing username is reported before anything is sent.
        assertEquals(splash.getString(R.string.label_invalid_username), error(R.id.signupUsernameInputLayout))

        type(R.id.signupUsernameInput, "bob")
        click(R.id.signupButton)
        assertOpens(SelectOfficeActivity::class.java)
        assertSignedIn("bob@mail.example")
        // The username ends up in the session's `country` field.
        assertEquals("bob", SessionManager.get().session!!.country)
        done()

        // The session is cleared first, so the second sign-up starts from the form.
        SessionManager.clear()
        start()
        click(R.id.btnSignup)
        type(R.id.signupEmailInput, "bob@mail.example")
        type(R.id.signupUsernameInput, "bob2")
        type(R.id.signupPasswordInput, "secret88")
        click(R.id.signupButton)
        // Reusing a registered e-mail is reported by the server on the e-mail field.
        waitUntil { error(R.id.signupEmailInputLayout) == "This e-mail is already registered" }
        done()
    }

    @Test
    fun skipSignInIsAnonymous() {
        start()
        click(R.id.skipSigninView)
        assertOpens(SelectOfficeActivity::class.java)
        assertTrue(SessionManager.get().session!!.isAnonymousFlag)
        done()
    }

    @Test
    fun googleSignIn() {
        start()
        click(R.id.signinGoogle)
        val request = shadowOf(splash).nextStartedActivityForResult
        // Request code 109 is the Google sign-in request.
        assertEquals(109, request.requestCode)
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK,
            GoogleSignIn.createResultIntent("g-1", "id-token", "cid@mail.example"))
        assertOpens(SelectOfficeActivity::class.java)
        assertSignedIn(null)
        done()
    }

    @Test
    fun facebookSignIn() {
        start()
        click(R.id.signinFacebook)
        val request = shadowOf(splash).nextStartedActivityForResult
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK,
            LoginManager.createResultIntent("fb-token", "fb-1", "Dan", "dan@mail.example"))
        assertOpens(SelectOfficeActivity::class.java)
        assertSignedIn("dan@mail.example")
        done()
    }

    @Test
    fun backStepsBackAPageThenHintsExit() {
        start()
        click(R.id.btnSignup)
        click(R.id.backButton)
        // The back arrow on the sign-up page returns to page 0.
        assertEquals(0, flipper.displayedChild)
        splash.onBackPressed()
        // The first back press only shows the exit hint, and the second one finishes the screen.
        assertTrue(splash.closeAppHelper.isExitHintShowing())
        splash.onBackPressed()
        assertTrue(splash.isFinishing)
        done()
    }

    @Test
    fun introPagesShowTheirText() {
        start()
        val pager = ViewPager(splash).apply { id = View.generateViewId() }
        splash.findViewById<ViewGroup>(android.R.id.content).addView(pager)
        pager.adapter = SplashActivity.PageAdapter(splash.supportFragmentManager).apply {
            // The second page has no arguments, so it shows the fallback text "No text".
            pages = arrayListOf(IntroPage().apply { arguments = Bundle().apply { putString("ARG_TEXT", "Print anywhere") } }, IntroPage())
        }
        settle(100)
        assertEquals("Print anywhere", (pager.getChildAt(0) as TextView).text)
        assertEquals("No text", (pager.getChildAt(1) as TextView).text)
        done()
    }
}
