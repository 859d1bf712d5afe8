/*
 * Runs the sign-in screen, which offers Google, Facebook, username and phone-number login. Button
 * taps start a provider flow. Google results return through onActivityResult, and Facebook results
 * through the callback registered on callbackManager. Either way they become a provider name, a
 * token and first and last names that go to the presenter. The phone path runs in a loop:
 * presenter.login sends the number, onPhoneLogin opens the code dialog, and the dialog calls back
 * setCode or resendCode, which go to the presenter again. Every path ends in openCreateProfile,
 * userExists or error. Each handler undoes the busy state that its button set.
 */
package com.alrerex.giftwishes.ui.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Toast

import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.UnreadChatsAsync
import com.alrerex.giftwishes.UnreadFriendsRequestsAsync
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity
import com.alrerex.giftwishes.ui.auth.loginWithUsername.LoginWithUsernameActivity
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.utils.UserUtils
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.openLinkInBrowser
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import kotlinx.android.synthetic.main.activity_sign_in_new.*

import javax.inject.Inject

import org.json.JSONException

import timber.log.Timber

class SignInActivity : BaseInjectActivity(), SignInContract.View, CodeVerificationDialogFragment.CodeListener {
    companion object {
        /**
         * Request code for the Google sign-in activity; onActivityResult only routes a successful
         * result with this code to handleSignInGoogleResult.
         */
        private const val RC_GOOGLE = 101

        fun getEmptyIntent(context: Context) = Intent(context, SignInActivity::class.java)

        /**
         * NEW_TASK with CLEAR_TASK makes this screen the only activity in a fresh task, so Back
         * cannot return to earlier screens. It also lets a non-Activity context start it.
         */
        fun startActivity(context: Context) {
            val intent = getEmptyIntent(context)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Set in registerFacebookCallback and fed every activity result, so the Facebook SDK can hand
     * its login result to the registered callback.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Replaced each time a code dialog is shown. Every use goes through ?., so the calls that
     * reach it do nothing while no dialog exists.
     */
    private var codeVerificationDialog: CodeVerificationDialogFragment? = null

    @Inject lateinit var presenter: SignInPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        presentationComponent.inject(this)
        presenter.attachToView(this)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sign_in_new)
        // A code dialog the system re-created along with this screen is the one to talk to.
        codeVerificationDialog = supportFragmentManager.findFragmentByTag("tag") as? CodeVerificationDialogFragment

        // The refresh layout serves as the busy indicator for the social logins: the Google and
        // Facebook taps turn it on, and failures or cancels turn it off.
        onSwipeRefreshLayoutPrepare(refreshLayout, null)

        initListeners()

        setAgreementClickableSpan()
        registerFacebookCallback()

        // A global layout listener fires on every layout pass and is never removed here, so the
        // immersive flags are reapplied whenever the layout changes.
        refreshLayout.viewTreeObserver.addOnGlobalLayoutListener {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    /**
     * Sticky immersive flags can be cleared when another window takes focus, so they are set again
     * each time focus changes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun initListeners() {
        btnGmail.setOnClickListener {
            refreshLayout.isRefreshing = true
            loginGoogle()
        }

        btnFacebook.setOnClickListener {
            refreshLayout.isRefreshing = true
            loginFacebook()
        }

        btnLoginWithUsername.setOnClickListener {
            LoginWithUsernameActivity.startActivity(this)
        }

        // Uses the user's stored country as the default, falling back to the "AE" name code when
        // UserUtils returns null. resetToDefaultCountry applies that default at once.
        countryCodePicker.setDefaultCountryUsingNameCode(UserUtils.getUserCountry(this)
                ?: "AE")
        countryCodePicker.resetToDefaultCountry()
        countryCodePicker.setOnCountryChangeListener {
        }
        // Turning off area-code detection keeps the chosen country fixed. Registering the edit
        // text ties isValidFullNumber and fullNumber to what is typed.
        countryCodePicker.setDetectCountryWithAreaCode(false)
        countryCodePicker.registerCarrierNumberEditText(etPhoneNumber)
        countryCodePicker.setShowPhoneCode(true)

        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Runs after every edit, so Next stays enabled only while the full number is valid
                // for the selected country.
                btnNext.isEnabled = countryCodePicker.isValidFullNumber
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // The changed text colour and the progress bar mark the request as busy. onPhoneLogin,
        // onPhoneLoginResend or error undo them. Passing false marks this as a first send, not a
        // resend.
        btnNext.setOnClickListener {
            btnNext.setTextColor(color(R.color.colorPrimary))
            progress_bar.show()

            val fullNumber = countryCodePicker.fullNumber
            presenter.login(fullNumber, false)
        }
    }

    /**
     * Presenter reply to a first send: clears the busy state and opens the dialog that collects
     * the code.
     */
    override fun onPhoneLogin(phone: String) {
        progress_bar.hide()
        btnNext.setTextColor(color(R.color.colorWhite))
        showVerificationDialog(phone)
    }

    /**
     * Sends the number currently in the picker with the resend flag set. The presenter answers
     * through onPhoneLoginResend, which restarts the dialog's timer.
     */
    override fun resendCode(phone: String) {
        presenter.login(countryCodePicker.fullNumber, true)
    }

    /**
     * Reads the entered code from the dialog. If no dialog exists, an empty string is sent
     * instead.
     */
    override fun setCode(phone: String) {
        presenter.confirmCode(phone, codeVerificationDialog?.pinCode ?: "")
    }

    private fun showVerificationDialog(phone: String) {
        // Shown under the same tag that onCreate looks up, so a dialog re-created by the system is
        // found again.
        codeVerificationDialog = CodeVerificationDialogFragment.newInstance(phone)
        codeVerificationDialog?.show(supportFragmentManager, "tag")
    }

    override fun onPhoneLoginResend(phone: String) {
        progress_bar.hide()
        btnNext.setTextColor(color(R.color.colorWhite))
        codeVerificationDialog?.startTimer()
    }

    override fun hideCodePicker() {
        codeVerificationDialog?.hideCodePicker()
    }

    override fun onCodeError() {
        codeVerificationDialog?.onCodeError()
    }

    /**
     * Success leads to a Graph "me" request for the profile fields. Cancel only logs, and an error
     * logs and shows a toast.
     */
    private fun registerFacebookCallback() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {
                handleSignInFacebookResult(loginResult?.accessToken)
            }

            override fun onCancel() {
                Timber.e("onCancel")
            }

            override fun onError(exception: FacebookException?) {
                Timber.e("onError ${exception?.message}")

                toast(string(R.string.facebook_login_error))
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to the Facebook callback manager first. After that the screen branches
        // on resultCode: RESULT_OK is acted on only for RC_GOOGLE, a cancel stops the spinner, and
        // any other code shows a toast and stops the spinner.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                RC_GOOGLE -> handleSignInGoogleResult(GoogleSignIn.getSignedInAccountFromIntent(data))
            }
            Activity.RESULT_CANCELED -> {
                refreshLayout?.isRefreshing = false
            }
            else -> {
                toast(string(R.string.cannot_sign_in_try_later))
                refreshLayout?.isRefreshing = false
            }
        }
    }

    private fun loginGoogle() {
        // The web client ID is requested so that account.idToken is filled in.
        // handleSignInGoogleResult sends nothing to the presenter without that token.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(string(R.string.google_web_client))
                .requestEmail()
                .build()

        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)

        // Signing out first makes the sign-in intent show the account chooser rather than reusing
        // the last account.
        mGoogleSignInClient.signOut()
        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_GOOGLE)
    }

    private fun loginFacebook() {
        // With an existing token, a DELETE on /me/permissions/ revokes the app's permissions. The
        // callback then clears the token, logs out and starts a fresh read-permission login.
        // executeAndWait runs the request on the calling thread, so all of this finishes before
        // loginFacebook returns.
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, GraphRequest.Callback {
                AccessToken.setCurrentAccessToken(null)
                LoginManager.getInstance().logOut()
                LoginManager.getInstance().logInWithReadPermissions(this, listOf("email", "public_profile"))
            }).executeAndWait()
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("email", "public_profile"))
        }
    }

    private fun handleSignInGoogleResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed; the catch below stops the spinner
            // and logs the status code.
            val account = completedTask.getResult(ApiException::class.java)

            Timber.e("account name = ${account?.displayName}, email: ${account?.email}, id: ${account?.id}, " +
                    "photo: ${account?.photoUrl}")
            // Both the account ID and the email must be present. The email is saved under
            // "user_email" before the token and names go to the presenter. Missing given or family
            // names are sent as empty strings.
            if (account?.id != null && account.email != null) {
                val token = account.idToken
                if (token != null) {
                    account.email?.let {
                        prefs.putObject("user_email", it, String::class.java)
                    }
                    presenter.login(
                            "gmail",
                            token,
                            account.givenName ?: "",
                            account.familyName ?: ""
                    )
                }
            } else {
                refreshLayout.isRefreshing = false
                Toast.makeText(this, string(R.string.error_logging_via_google), Toast.LENGTH_SHORT).show()
            }
        } catch (e: ApiException) {
            refreshLayout.isRefreshing = false
            Timber.e("signInResult:failed code = " + e.statusCode + ", message = " + e.message)
        }
    }

    private fun handleSignInFacebookResult(accessToken: AccessToken?) {
        // The callback reads first_name, last_name and email with getString. getString throws
        // JSONException when a key is absent, for example when no email was granted, and that path
        // stops the spinner and shows the Facebook error toast.
        val request = GraphRequest.newMeRequest(
                accessToken
        ) { jsonObject, _ ->
            Timber.e("onCompleted $jsonObject")
            Timber.e("applicationId : ${accessToken?.applicationId}")

            if (accessToken != null) {
                try {
                    val firstName = jsonObject.getString("first_name")
                    val lastName = jsonObject.getString("last_name")
                    val email = jsonObject.getString("email")
                    // Stored only when non-empty, so an empty email leaves any saved value in
                    // place.
                    if (email.isNotEmpty()) {
                        prefs.putObject("user_email", email, String::class.java)
                    }
                    presenter.login(
                            "facebook",
                            accessToken.token,
                            firstName,
                            lastName
                    )
                } catch (e: JSONException) {
                    refreshLayout.isRefreshing = false
                    e.printStackTrace()
                    toast(string(R.string.error_logging_via_facebook))
                }
            } else {
                refreshLayout.isRefreshing = false
                toast(string(R.string.error_logging_via_facebook))
            }
        }
        val parameters = Bundle()
        // Asks for more fields than the callback reads; only the two names and the email are used.
        parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location")
        request.parameters = parameters
        request.executeAsync()
    }

    override fun openCreateProfile(user: User, firstName: String, lastName: String) {
        CreateProfileActivity.startActivity(this, user, firstName, lastName)
    }

    /**
     * Refreshes both unread counters before anything else. It then opens the main screen only if
     * canOpen() allows it.
     */
    override fun userExists() {
        UnreadChatsAsync(this).updateUnreadChatsCounter()
        UnreadFriendsRequestsAsync(this).updateUnreadFriendsRequestsCounter()

        if (canOpen())
            MainActivity.startActivity(this)
    }

    /**
     * Shared failure path for the social and phone logins. It resets the spinner, the progress bar
     * and Next's label and colour, then shows the message.
     */
    override fun error(s: String) {
        refreshLayout.isRefreshing = false
        progress_bar.hide()
        btnNext.text = getString(R.string.next)
        btnNext.setTextColor(color(R.color.colorWhite))
        toast(s)
    }

    /**
     * Part1 and part2 are each found by their first occurrence inside start_with_terms, then
     * coloured and made clickable. Both parts must appear in that string, because an index of -1
     * would give setSpan an invalid range.
     */
    private fun setAgreementClickableSpan() {
        val start = SpannableStringBuilder()
        start.append(string(R.string.start_with_terms))

        val termsEnd = string(R.string.start_with_terms_part1)
        val termsColor = color(R.color.colorWhite)
        if (start.isNotBlank()) {
            val termsStart = start.setTextWithSpannable(termsEnd, termsColor)
            start.setClickableSpan(termsStart, termsEnd.length) { openTerms() }
        }

        val privacyEnd = string(R.string.start_with_terms_part2)
        val privacyColor = color(R.color.colorWhite)
        if (start.isNotBlank()) {
            val privacyStart = start.setTextWithSpannable(privacyEnd, privacyColor)
            start.setClickableSpan(privacyStart, privacyEnd.length) { openPrivacyPolicy() }
        }

        // The underline ranges are fixed offsets counted back from the end of the text, and
        // comparing part2 with the literal picks one of two sets. For example, with length 100 the
        // first branch underlines 63..76 and 85..99.
        if (privacyEnd == "Terms of Service") {
            start.setUnderlineSpans(start.length - 37 until start.length - 23)
            start.setUnderlineSpans(start.length - 15 until start.length)
        } else {
            start.setUnderlineSpans(start.length - 35 until start.length - 19)
            start.setUnderlineSpans(start.length - 14 until start.length)
        }

        tvTerms.text = start
        // Clicks on a ClickableSpan reach its onClick only when the TextView uses
        // LinkMovementMethod.
        tvTerms.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openTerms() {
        tvTerms.isEnabled = false
        tvTerms.isEnabled = true

        openLinkInBrowser("https://www.sample-app.example/terms_and_conditions.html")
    }

    private fun openPrivacyPolicy() {
        tvTerms.isEnabled = false
        tvTerms.isEnabled = true

        openLinkInBrowser("https://www.sample-app.example/privacy_policy.html")
    }

    // Colors the first occurrence of the text and returns its start index
    private fun SpannableStringBuilder.setTextWithSpannable(text: String, spanColor: Int): Int {
        // Returns the first match, or -1 if the text is absent.
        val textStartIndex = indexOf(text)
        setSpan(
                ForegroundColorSpan(spanColor),
                textStartIndex,
                textStartIndex + text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return textStartIndex
    }

    /**
     * updateDrawState replaces the default link styling, turning off the underline and using a
     * transparent background. The colour comes from the ForegroundColorSpan and the underline from
     * setUnderlineSpans.
     */
    private fun Spannable.setClickableSpan(start: Int, textLength: Int, action: () -> Unit) {
        setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.bgColor = Color.TRANSPARENT
            }

            override fun onClick(widget: View) {
                action.invoke()
            }
        }, start, start + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun SpannableStringBuilder.setUnderlineSpans(range: IntRange) {
        // IntRange.last is inclusive and setSpan's end is exclusive, so one is added. For example,
        // 63..76 becomes the span [63, 77).
        this.setSpan(UnderlineSpan(), range.first, range.last + 1, 0)
    }

}
