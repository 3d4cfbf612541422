/*
 * Drives the launch screen that checks for an existing session and, when none is found, offers
 * email sign-in, sign-up, skipping, Google sign-in and Facebook login. It uses a view flipper
 * whose child 0 is the sign-in form, child 1 the sign-up form and child 2 a loading page. Input is
 * validated here, while session checks, sign-in and registration are delegated to SplashViewModel.
 * The activity reacts only through the LiveData observers registered in afterCreate: progress
 * toggles the spinner and form, errors are shown against the current page, and action strings
 * either reveal the form or navigate onward. Results from the third-party sign-in flows come back
 * through onActivityResult.
 */
package com.zensator.teamprinter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.ApiException
import com.zensator.teamprinter.R
import com.zensator.teamprinter.databinding.ActivitySplashBinding
import com.zensator.teamprinter.ui.pages.IntroPage
import com.zensator.teamprinter.viewmodel.SplashViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.textfield.TextInputLayout
import com.cybetro.utils.utils.views.YViewUtils
import kotlinx.android.synthetic.main.activity_splash.*
import timber.log.Timber

class SplashActivity : YActivity<ActivitySplashBinding>() {
    override val layoutId = R.layout.activity_splash

    private lateinit var viewmodel: SplashViewModel
    /**
     * Created afresh on each Facebook button press in initFacebook. onActivityResult checks
     * isInitialized, so results arriving before any Facebook attempt do not throw.
     */
    lateinit var callbackManager: CallbackManager



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This branch is only taken once startGoogleSignIn has run, which both assigns
        // googleClient and launches the request with code 109. The resulting task, successful or
        // failed, is handed to the view model to resolve.
        if (this::googleClient.isInitialized && requestCode == 109){
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            viewmodel.signInWithGoogle(task)
        }

        if (this::callbackManager.isInitialized)
            // Every result is also forwarded to the Facebook callback manager, which invokes the
            // callback registered in initFacebook when the result belongs to its login flow.
            callbackManager.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * From the sign-up page a press steps back to sign-in. Page 0 and the loading page 2 fall
     * through to the default back behaviour.
     */
    override fun onBackPressed() {
        if (viewflipper.displayedChild == 1) {
            viewflipper.displayedChild--
            Answers.getInstance().logCustom(CustomEvent("signin"))
        }
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewmodel is lateinit and must already have been assigned in afterCreate at this point,
        // or this call throws. Its outcome arrives later through the action or error observers.
        viewmodel.checkSession()
        viewflipper.displayedChild = 2

    }

    override fun afterCreate() {
        super.afterCreate()
        viewmodel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        viewmodel.email.observe(this, Observer { emailInput.setText(it) })
        // True while a request is in flight: the spinner shows, form controls are disabled and
        // stale errors on views tagged "required_fields" are cleared. False restores the spinner
        // and controls but clears nothing.
        viewmodel.progress.observe(this, Observer {
            progressBar.visibility = if (it) View.VISIBLE else View.INVISIBLE
            setFormEnabled(!it)
            if (it) YViewUtils.applyToTagged(viewflipper, "required_fields"){
                (it as? TextInputLayout)?.error = ""
            }
        })
        viewmodel.action.observe(this, Observer { handleAction(it) })
        viewmodel.error.observe(this, Observer { showError(it) })
    }

    fun showSigninForm(){
        binding.root.visibility = View.VISIBLE
        viewflipper.displayedChild = 0
        // Animations are set after switching to page 0, so this first display does not animate,
        // while later flips between pages 0 and 1 do.
        viewflipper.setInAnimation(this, R.anim.flipper_in)
        viewflipper.setOutAnimation(this, R.anim.flipper_out)

        signinButton.setOnClickListener { signIn() }
        skipSigninView.setOnClickListener { viewmodel.skipSignIn() }
        btnSignup.setOnClickListener {
            viewflipper.displayedChild = 1
            Answers.getInstance().logCustom(CustomEvent("signup"))
        }
        backButton.setOnClickListener { onBackPressed() }
        signupButton.setOnClickListener { signUp() }
        signinGoogle.setOnClickListener { startGoogleSignIn() }
        signinFacebook.setOnClickListener { initFacebook() }

        Answers.getInstance().logCustom(CustomEvent("signin"))
    }

    fun initFacebook(){
        callbackManager = CallbackManager.Factory.create()

        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult?> {
                override fun onSuccess(loginResult: LoginResult?) {
                    viewmodel.signInWithFacebook(loginResult?.accessToken)
                }

                override fun onCancel() {
                }

                override fun onError(exception: FacebookException?) {
                }
            })

        // The login result returns via onActivityResult into callbackManager, which calls
        // onSuccess, and the access token, possibly null, goes to the view model.
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    lateinit var googleClient: GoogleSignInClient
    fun startGoogleSignIn(){
        // Requests the email and an ID token for the client ID held in the google_web_site_id
        // string resource; the signed-in account is read back in onActivityResult.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_web_site_id))
            .build()

        googleClient = GoogleSignIn.getClient(this, gso)
        val signInIntent = googleClient.signInIntent
        // 109 must stay equal to the request code checked in onActivityResult.
        startActivityForResult(signInIntent, 109)
    }

    fun signIn(){
        YViewUtils.hideKeyboard(this)

        // Clearing first means a field that has since become valid loses its old message on this
        // attempt.
        listOf<TextInputLayout>(emailInputLayout, passwordInputLayout).forEach {
            it.error = ""
        }

        // Each failing field gets its own message, but the view model is called only when both the
        // email and password checks pass.
        var isValid = isEmailValid(emailInput) && isPasswordValid(passwordInput)
        if (!isEmailValid(emailInput)) {
            emailInputLayout.error = getString(R.string.label_invalid_email)
        }

        if (!isPasswordValid(passwordInput)) {
            passwordInputLayout.error = getString(R.string.label_invalid_password)
        }

        if (isValid){
            viewmodel.signIn(emailInput.text.toString(), passwordInput.text.toString())
        }
    }

    private fun signUp() {
        YViewUtils.hideKeyboard(this)

        listOf<TextInputLayout>(signupEmailInputLayout, signupPasswordInputLayout, signupUsernameInputLayout).forEach {
            it.error = ""
        }

        // The username only has to be non-empty; there are no other rules for it.
        val usernameValid = !signupUsernameInput.text.isNullOrEmpty()
        var isValid = isEmailValid(signupEmailInput) && isPasswordValid(signupPasswordInput) && usernameValid

        if (!isEmailValid(signupEmailInput)) {
            signupEmailInputLayout.error = getString(R.string.label_invalid_email)
        }

        if (!isPasswordValid(signupPasswordInput)) {
            signupPasswordInputLayout.error = getString(R.string.label_invalid_password)
        }

        if (!usernameValid) {
            signupUsernameInputLayout.error = getString(R.string.label_invalid_username)
        }

        if (isValid){
            viewmodel.register(
                signupEmailInput.text.toString(),
                signupUsernameInput.text.toString(),
                signupPasswordInput.text.toString()
            )
        }
    }

    /**
     * Strictly greater than 6, so "abcdef" with 6 characters fails and "abcdefg" with 7 passes; a
     * null text counts as length 0.
     */
    private fun isPasswordValid(text: AppCompatEditText) = (text.text?.toString()?.length ?: 0) > 6

    private fun setFormEnabled(enabled: Boolean) {
        // Toggles every view tagged "signin_buttons" or "required_input" under the flipper, so a
        // second request cannot be started while one is running.
        YViewUtils.applyToTagged(viewflipper, "signin_buttons"){ it.isEnabled = enabled}
        YViewUtils.applyToTagged(viewflipper, "required_input"){ it.isEnabled = enabled}
    }

    private fun isEmailValid(text: AppCompatEditText): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(text.text?.toString()).matches()
    }

    private fun showError(it: Throwable?) {
        // Prefers an ApiException's message, then any throwable's message, and falls back to
        // "Unknown error" when the throwable or its message is null.
        val message = (it as? ApiException)?.message ?: it?.message ?: "Unknown error"


        // On page 0 or 1 the message appears under that page's email field. On the loading page 2
        // there is no field, so the null result sends control to the elvis branch and a long
        // toast.
        when(viewflipper.displayedChild) {
            0 -> emailInputLayout
            1 -> signupEmailInputLayout
            else -> null
        }?.run {
            error = message
        } ?: run {
            // Here this is the activity, because the run on the elvis side has no receiver and
            // uses the enclosing scope.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }

    }

    private fun handleAction(action: String) {
        Timber.d("onComplete $action")
        // "ACTION_SIGNIN" reveals the form and yields null, so nothing is navigated. The other two
        // known actions map to the next activity, and any other string returns without effect.
        val activity = when(action){
            "ACTION_SIGNIN" -> {
                showSigninForm()
                null
            }
            "ACTION_CONTENT_TYPE" -> SelectContentActivity::class.java
            "ACTION_SEARCH" -> SelectOfficeActivity::class.java
            else -> return
        }

        activity?.run {
            navigateTo(this)
        }
    }

    private fun navigateTo(target: Class<out Activity>) {
        viewflipper.setInAnimation(this, R.anim.flipper_none)
        viewflipper.setOutAnimation(this, R.anim.flipper_none)
        // Switches to the loading page with no animation. After 500 ms it starts the target and
        // finishes this activity, so pressing back does not return to the splash screen.
        viewflipper.displayedChild = 2
        Handler().postDelayed({
            startActivity(Intent(this, target))
            finishAfterTransition()
        }, 500)
    }

    class PageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm){
        /**
         * Must be assigned before the adapter is queried, since getCount and getItem both read it
         * and reading an unassigned lateinit throws.
         */
        lateinit var pages : ArrayList<IntroPage>

        override fun getCount(): Int = pages.size

        override fun getItem(position: Int) = pages[position]
    }
}
