/*
 * Shows the username-and-password sign-in screen. It injects its presenter and attaches itself as
 * the view before the layout is inflated, then wires up the buttons, a password visibility toggle
 * and the terms text. A login tap sends both fields through validateAll, and presenter.login runs
 * only when both checks pass. Results come back through the contract callbacks, which either open
 * MainActivity or show a toast. The terms text is a spannable string in which two substrings
 * become colored links that open web pages.
 */
package com.alrerex.giftwishes.ui.auth.loginWithUsername

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View

import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity
import com.alrerex.giftwishes.ui.auth.forgotPassword.ForgotPasswordActivity
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.openLinkInBrowser
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast

import kotlinx.android.synthetic.main.activity_login_with_username.*

import javax.inject.Inject

class LoginWithUsernameActivity : BaseInjectActivity(), LoginWithUsernameContract.View {

    @Inject lateinit var presenter: LoginWithUsernamePresenter

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    companion object {
        /**
         * With onTop, CLEAR_TASK together with NEW_TASK removes the existing task, so this screen
         * becomes the only activity in the new task.
         */
        fun startActivity(context: Context, onTop: Boolean = false) {
            val intent = Intent(context, LoginWithUsernameActivity::class.java)
            if (onTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first: presenter is lateinit, so attachToView would throw if it ran
        // before the inject call.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_with_username)

        initUi()
        initListeners()
        setAgreementClickableSpan()
    }

    private fun initUi() {

        // The right drawable's alpha doubles as the visibility flag: 50 means hidden and 255 means
        // shown, so the icon starts dimmed to match the masked text.
        etPassword.post {
            etPassword.compoundDrawables[2].alpha = 50
        }

        // Tapping the right drawable toggles password visibility
        etPassword.setOnTouchListener { _, event ->

            if (event.action == MotionEvent.ACTION_UP) {
                // A release counts as a tap on the icon only when it lands inside the rightmost
                // drawable's width. For example, with a width of 600 and a 48-wide icon, x must be
                // at least 552.
                if (event.x >= (etPassword.width - etPassword.compoundDrawables[2].bounds.width())) {
                    if (etPassword.compoundDrawables[2].alpha == 255) {
                        etPassword.compoundDrawables[2].alpha = 50
                        etPassword.transformationMethod = PasswordTransformationMethod()

                    } else {
                        etPassword.compoundDrawables[2].alpha = 255
                        etPassword.transformationMethod = null
                    }
                }
            }
            // Returning false lets the EditText still handle the touch itself, so focus and cursor
            // placement keep working.
            false
        }
    }

    private fun initListeners() {
        btnBack.setOnClickListener {
            finish()
        }

        btnRegister.setOnClickListener {
            CreateProfileActivity.startActivity(this)
        }

        btnForgotPassword.setOnClickListener {
            ForgotPasswordActivity.startActivity(this)
        }

        btnLogin.setOnClickListener {
            validateAll { username, password ->
                presenter.login(username, password)
            }
        }
    }

    /**
     * Checks the username before the password, shows a toast and returns at the first failed
     * check, and calls ok with both texts only when both checks pass.
     */
    private fun validateAll(ok: (username: String, password: String) -> Unit) {
        if (etUsername.fetchText().length < 3 && etUsername.fetchText().isEmpty()) {
            toast(string(R.string.enter_username))
            return
        }
        if (etPassword.fetchText().length < 3 && etPassword.fetchText().isEmpty()) {
            toast(string(R.string.enter_password))
            return
        }
        ok(etUsername.fetchText(), etPassword.fetchText())
    }

    override fun onLoginSuccess(user: User) {
        MainActivity.startActivity(this)
    }

    override fun onIncorrectPassword() {
        toast(string(R.string.incorrect_password))
    }

    override fun error(s: String) {
        toast(s)
    }

    override fun userNotFound() {
        toast(string(R.string.username_not_found))
    }

    /**
     * Each part string must appear inside the full terms text, because its indexOf result sets the
     * span bounds. Only the first occurrence gets the color and the link.
     */
    private fun setAgreementClickableSpan() {
        val str = SpannableStringBuilder()
        str.append(string(R.string.start_with_terms))

        val termsOfUse = string(R.string.start_with_terms_part1)
        // This skips styling when the appended resource text is blank.
        if (str.isNotBlank()) {
            str.setSpan(ForegroundColorSpan(color(R.color.colorBlack)), str.toString().indexOf(termsOfUse), str.toString().indexOf(termsOfUse) + termsOfUse.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.setSpan(object : ClickableSpan() {
                override fun onClick(p0: View) {
                    tvTerms.isEnabled = false
                    tvTerms.isEnabled = true
                    openLinkInBrowser("https://www.sample-app.example/terms_and_conditions.html")
                }

                // Turns off the default link underline and background tint, so the color span
                // alone styles the text.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.bgColor = 0x0
                }
            }, str.toString().indexOf(termsOfUse), str.toString().indexOf(termsOfUse) + termsOfUse.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val policy = string(R.string.start_with_terms_part2)
        if (str.isNotBlank()) {
            str.setSpan(ForegroundColorSpan(color(R.color.colorBlack)), str.toString().indexOf(policy), str.toString().indexOf(policy) + policy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            str.setSpan(object : ClickableSpan() {
                override fun onClick(p0: View) {
                    tvTerms.isEnabled = false
                    tvTerms.isEnabled = true
                    openLinkInBrowser("https://www.sample-app.example/privacy_policy.html")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.bgColor = 0x0
                }
            }, str.toString().indexOf(policy), str.toString().indexOf(policy) + policy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (policy == "Terms of Service") {
            str.setSpan(UnderlineSpan(), str.length - 37, str.length - 23, 0)
            str.setSpan(UnderlineSpan(), str.length - 15, str.length, 0)
        } else {
            str.setSpan(UnderlineSpan(), str.length - 35, str.length - 19, 0)
            str.setSpan(UnderlineSpan(), str.length - 14, str.length, 0)
        }

        tvTerms.text = str
        // ClickableSpan.onClick fires only when the TextView uses LinkMovementMethod.
        tvTerms.movementMethod = LinkMovementMethod.getInstance()
    }
}
