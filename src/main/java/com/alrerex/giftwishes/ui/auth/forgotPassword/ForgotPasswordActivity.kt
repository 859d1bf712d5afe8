/*
 * Runs a two-step password reset. First the user enters a username, and the injected presenter is
 * asked to send a code. The presenter then calls showResetPasswordView, which reveals the code and
 * new-password fields. The save button checks the code, the password length and the confirmation
 * on the device before passing the username, code and new password to the presenter. The failure
 * callbacks wrap their toasts in runOnUiThread, so they can be invoked from any thread.
 */
package com.alrerex.giftwishes.ui.auth.forgotPassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.auth.loginWithUsername.LoginWithUsernameActivity
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import kotlinx.android.synthetic.main.activity_forgot_password.*
import javax.inject.Inject

class ForgotPasswordActivity : BaseInjectActivity(), ForgotPasswordContract.View {

    @Inject lateinit var presenter: ForgotPasswordPresenter

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is injected and attached to this view before super.onCreate, so
        // getPresenter already returns it while the base class is created.
        presentationComponent.inject(this)
        presenter.attachToView(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        initListeners()
    }

    private fun initListeners() {
        btnBack.setOnClickListener {
            finish()
        }
        btnSend.setOnClickListener {
            // A blank username is rejected on the device with a toast, and no request is sent.
            if (etUsername.fetchText().isNotEmpty()) {
                presenter.forgotPassword(etUsername.fetchText())
            } else {
                toast(getString(R.string.enter_username))
            }
        }
        btnSave.setOnClickListener {
            validateNewPassword { username, code, newPassword ->
                presenter.setNewPassword(username, code, newPassword)
            }
        }
        // The right drawable starts at alpha 50, which marks the passwords as hidden. It is set
        // inside post so that it runs after layout, and the touch listener below reads this alpha
        // as the toggle state.
        etNewPassword.post {
            etNewPassword.compoundDrawables[2].alpha = 50
        }
        // Tapping the right drawable toggles password visibility for both password fields
        etNewPassword.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // A tap counts as hitting the drawable when x lies within the drawable's width of
                // the right edge. For example, with a width of 600 and a drawable of 48, x must be
                // at least 552.
                if (event.x >= etNewPassword.width - etNewPassword.compoundDrawables[2].bounds.width()) {
                    // Alpha 255 means the passwords are shown, so both fields are masked again.
                    // Any other alpha unmasks both fields by removing the transformation.
                    if (etNewPassword.compoundDrawables[2].alpha == 255) {
                        etNewPassword.compoundDrawables[2].alpha = 50
                        etNewPassword.transformationMethod = PasswordTransformationMethod()
                        etNewPasswordConfirm.transformationMethod = PasswordTransformationMethod()
                    } else {
                        etNewPassword.compoundDrawables[2].alpha = 255
                        etNewPassword.transformationMethod = null
                        etNewPasswordConfirm.transformationMethod = null
                    }
                }
            }
            // Returning false lets the EditText still handle the touch itself.
            false
        }
    }

    /**
     * Calls ok only when every check passes. It stops at the first failing rule and shows that
     * rule's toast.
     */
    private fun validateNewPassword(ok: (String, String, String) -> Unit) {
        // The code must be exactly 4 characters. The password must be at least 6 characters and
        // match its confirmation.
        if (etCode.fetchText().length != 4) {
            toast(string(R.string.confirmation_code_is_incorrect))
            return
        }
        if (etNewPassword.fetchText().length < 6) {
            toast(string(R.string.new_password_lenght))
            return
        }
        if (etNewPassword.fetchText() != etNewPasswordConfirm.fetchText()) {
            toast(string(R.string.passwords_not_match))
            return
        }
        ok(etUsername.fetchText(), etCode.fetchText(), etNewPassword.fetchText())
    }

    /**
     * Hides the username field without clearing it, so validateNewPassword can still read the
     * username in step two.
     */
    override fun showResetPasswordView() {
        etUsername.hide()
        btnSend.hide()
        inputLayoutPassword.show()
        inputLayoutPasswordConfirm.show()
        btnSave.show()
        tvConfirmationCode.text = getString(R.string.confirmation_was_sent)
        tvConfirmationCode.show()
        inputLayoutCode.show()
    }

    /**
     * Passes true to the login screen's starter. The meaning of that flag is set by that starter.
     */
    override fun openLoginActivity() {
        LoginWithUsernameActivity.startActivity(this, true)
    }

    override fun userNotFound() {
        runOnUiThread {
            toast(getString(R.string.username_not_found))
        }
    }

    override fun incorrectCode() {
        runOnUiThread {
            toast(getString(R.string.confirmation_code_is_incorrect))
        }
    }

    override fun error(s: String) {
        runOnUiThread {
            toast(s)
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ForgotPasswordActivity::class.java))
        }
    }
}
