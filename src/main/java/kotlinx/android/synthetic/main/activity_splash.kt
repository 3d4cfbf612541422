/*
 * Gives typed, uncached access by id to the splash screen's views. These cover a ViewFlipper, a
 * sign-in form, a sign-up form and buttons for several sign-in routes. Every text field is reached
 * in two ways: through its TextInputLayout, which wraps it, and through the inner
 * AppCompatEditText.
 */
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.view.View
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import com.zensator.teamprinter.R

/**
 * Each read of these getters calls findViewById again, so callers that touch a view often may want
 * to keep the result.
 */
val Activity.viewflipper: ViewFlipper get() = findViewById(R.id.viewflipper)
/**
 * This shares its name and id with the history package's progressBar. Which one applies depends
 * only on the import.
 */
val Activity.progressBar: View get() = findViewById(R.id.progressBar)
val Activity.emailInputLayout: TextInputLayout get() = findViewById(R.id.emailInputLayout)
val Activity.emailInput: AppCompatEditText get() = findViewById(R.id.emailInput)
val Activity.passwordInputLayout: TextInputLayout get() = findViewById(R.id.passwordInputLayout)
val Activity.passwordInput: AppCompatEditText get() = findViewById(R.id.passwordInput)
val Activity.signinButton: View get() = findViewById(R.id.signinButton)
val Activity.signinGoogle: View get() = findViewById(R.id.signinGoogle)
val Activity.signinFacebook: View get() = findViewById(R.id.signinFacebook)
val Activity.btnSignup: View get() = findViewById(R.id.btnSignup)
val Activity.skipSigninView: View get() = findViewById(R.id.skipSigninView)
/**
 * The sign-up fields have their own ids, separate from the sign-in email and password, so both
 * forms can exist in one layout.
 */
val Activity.signupEmailInputLayout: TextInputLayout get() = findViewById(R.id.signupEmailInputLayout)
val Activity.signupEmailInput: AppCompatEditText get() = findViewById(R.id.signupEmailInput)
val Activity.signupUsernameInputLayout: TextInputLayout get() = findViewById(R.id.signupUsernameInputLayout)
val Activity.signupUsernameInput: AppCompatEditText get() = findViewById(R.id.signupUsernameInput)
val Activity.signupPasswordInputLayout: TextInputLayout get() = findViewById(R.id.signupPasswordInputLayout)
val Activity.signupPasswordInput: AppCompatEditText get() = findViewById(R.id.signupPasswordInput)
val Activity.signupButton: View get() = findViewById(R.id.signupButton)
val Activity.backButton: View get() = findViewById(R.id.backButton)
