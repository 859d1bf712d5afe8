/*
 * Runs one screen in three modes: registering a new account, creating a profile for an existing
 * user, and entering an emailed confirmation code. The launch intent picks the starting mode: a
 * non-zero userId gives profile creation, and otherwise registration. The Next button infers the
 * current mode from which input layouts are visible and sends the entered values to the injected
 * presenter. The presenter reports back through the view callbacks: onRegistered switches the
 * screen to code entry, and created opens the main screen. The date picker delivers the birth date
 * through onDatePicked, which stores an ISO UTC string in the presenter and shows a day/month/year
 * text.
 */
package com.alrerex.giftwishes.ui.auth.createProfile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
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
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.DialogFragment

import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.fcm.analytics.AnalyticsEventsTracking
import com.alrerex.giftwishes.fcm.analytics.EventsTracking
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.dialogs.DatePickerFragmentDialog
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.invisible
import com.alrerex.giftwishes.utils.extensions.openLinkInBrowser
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast

import kotlinx.android.synthetic.main.activity_create_profile_new.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

class CreateProfileActivity : BaseInjectActivity(), CreateProfileContract.View,
        DatePickerFragmentDialog.DatePickerListener {

    @Inject
    lateinit var presenter: CreateProfilePresenter
    @Inject
    lateinit var rxEventBus: RxEventBus

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    /**
     * Injection must run before attachToView, because presenter is lateinit and reading it earlier
     * throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_create_profile_new)

        // A missing userId extra falls back to 0, and 0 selects registration mode below.
        presenter.userId = intent?.getIntExtra("userId", 0) ?: 0
        presenter.userFirstName = intent?.getStringExtra("firstName") ?: ""
        presenter.userLastName = intent?.getStringExtra("lastName") ?: ""
        etUsername.setText(presenter.username)
        etFirstName.setText(presenter.userFirstName)
        etLastName.setText(presenter.userLastName)

        // Profile mode hides email and password. That hidden password layout is what sends the
        // Next button to its createProfile branch.
        if (presenter.userId != 0) {
            tvToolbarTitle.text = getString(R.string.create_profile_title)
            btnNext.text = getString(R.string.next)
            inputLayoutEmail.hide()
            inputLayoutPassword.hide()
            btnBack.invisible()
            etUsername.imeOptions = EditorInfo.IME_ACTION_DONE
        } else {
            tvToolbarTitle.text = getString(R.string.register)
            btnNext.text = getString(R.string.register)
            inputLayoutEmail.show()
            inputLayoutPassword.show()
            btnBack.show()
            btnBack.setOnClickListener {
                finish()
            }
            etUsername.imeOptions = EditorInfo.IME_ACTION_NEXT
        }

        initListeners()
        setAgreementClickableSpan()
    }

    private fun initListeners() {

        // Clearing focus from the last-name field first keeps the keyboard target off the name
        // fields while the picker is open.
        etDateOfBirth.setOnClickListener {
            etLastName.clearFocus()
            val datePickerFragment =
                    DatePickerFragmentDialog.newInstance(rxEventBus)
            datePickerFragment.addListener(this)
            showPickerDialog(datePickerFragment, DatePickerFragmentDialog.TYPE_DATE_OF_BIRTH)
        }

        // Tapping the right drawable toggles password visibility
        etNewPassword.compoundDrawables[2].alpha = 50
        etNewPassword.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (event.x >= etNewPassword.width - etNewPassword.compoundDrawables[2].bounds.width()) {
                    if (etNewPassword.compoundDrawables[2].alpha == 255) {
                        etNewPassword.compoundDrawables[2].alpha = 50
                        etNewPassword.transformationMethod = PasswordTransformationMethod()
                    } else {
                        etNewPassword.compoundDrawables[2].alpha = 255
                        etNewPassword.transformationMethod = null
                    }
                    return@setOnTouchListener false
                }
            }
            return@setOnTouchListener false
        }

        // Mode check order matters: the password layout is visible only while registering, and the
        // code layout only after onRegistered has hidden it.
        btnNext.setOnClickListener {
            if (inputLayoutPassword.visibility == View.VISIBLE) {
                validateAll(true) {
                    if (canOpen()) {
                        presenter.username = etUsername.fetchText()
                        presenter.email = etEmail.fetchText()
                        presenter.password = etNewPassword.fetchText()
                        presenter.register(
                                etFirstName.fetchText(),
                                etLastName.fetchText(),
                                etDateOfBirth.fetchText())
                    }
                }
            } else if (inputLayoutCode.visibility == View.VISIBLE) {
                // Only an exact 4-character code is sent; any other length is silently ignored.
                if (etCode.fetchText().length == 4 && canOpen()) {
                    presenter.confirmCode(etCode.fetchText())
                }
            } else {
                validateAll {
                    if (canOpen()) {
                        presenter.username = etUsername.fetchText()
                        presenter.createProfile(
                                etFirstName.fetchText(),
                                etLastName.fetchText(),
                                etDateOfBirth.fetchText())
                    }
                }
            }
        }

        // Input found in the forbidden-characters list is dropped
        etUsername.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            source?.subSequence(start, end)?.filterNot { !it.isLetter() && " '~#^|\$%*!@&+/()-'\":;,.?{}=!\$^';,?\u00d7\u00f7<>{}\u20ac\u00a3\u00a5\u20a9%~`\u00a4\u2661\u2665_|\u300a\u300b\u00a1\u00bf\u00b0\u2022\u25cb\u25cf\u25a1\u25a0\u25c7\u25c6\u2667\u2663\u25b2\u25bc\u25b6\u25c0\u2191\u2193\u2190\u2192\u2606\u2605\u25aa:-);-):-D:-(:'(:O".contains(it) }?.takeIf { it.length != end - start }
        })

        etFirstName.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            source?.subSequence(start, end)?.filterNot { !it.isLetter() && "~#^|\$%*!@&+/()-'\":;,.?{}=!\$^';,?\u00d7\u00f7<>{}\u20ac\u00a3\u00a5\u20a9%~`\u00a4\u2661\u2665_|\u300a\u300b\u00a1\u00bf\u00b0\u2022\u25cb\u25cf\u25a1\u25a0\u25c7\u25c6\u2667\u2663\u25b2\u25bc\u25b6\u25c0\u2191\u2193\u2190\u2192\u2606\u2605\u25aa:-);-):-D:-(:'(:O1234567890".contains(it) }?.takeIf { it.length != end - start }
        })

        etLastName.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            source?.subSequence(start, end)?.filterNot { !it.isLetter() && "~#^|\$%*!@&+/()-'\":;,.?{}=!\$^';,?\u00d7\u00f7<>{}\u20ac\u00a3\u00a5\u20a9%~`\u00a4\u2661\u2665_|\u300a\u300b\u00a1\u00bf\u00b0\u2022\u25cb\u25cf\u25a1\u25a0\u25c7\u25c6\u2667\u2663\u25b2\u25bc\u25b6\u25c0\u2191\u2193\u2190\u2192\u2606\u2605\u25aa:-);-):-D:-(:'(:O1234567890".contains(it) }?.takeIf { it.length != end - start }
        })

    }

    override fun onRegistered() {
        // Posting to the UI thread lets the presenter call this and the toast callbacks from any
        // thread.
        runOnUiThread {
            inputLayoutFirstName.hide()
            inputLayoutLastName.hide()
            inputLayoutDateOfBirth.hide()
            inputLayoutEmail.hide()
            inputLayoutUsername.hide()
            inputLayoutPassword.hide()

            // The confirmation text shows the email saved on the presenter when Next was pressed
            // in registration mode.
            tvConfirmationCode.text = getString(R.string.confirmation_was_sent_to, presenter.email)
            tvConfirmationCode.show()
            inputLayoutCode.show()

            btnNext.text = getString(R.string.confirm)
        }
    }

    override fun onEmailOrUsernameTaken() {
        runOnUiThread { toast(getString(R.string.email_or_username_has_been_taken)) }
    }

    override fun onUsernameTaken() {
        runOnUiThread { toast(getString(R.string.username_has_been_taken)) }
    }

    override fun onConfirmationCodeIncorrect() {
        runOnUiThread { toast(getString(R.string.confirmation_code_is_incorrect)) }
    }

    override fun setDateOfBirth(dateOfBirth: String) {
        etDateOfBirth.setText(dateOfBirth)
    }

    /**
     * The dialog is shown first and then preset from the current field text. When that text is
     * non-empty, the cast requires a DatePickerFragmentDialog.
     */
    private fun showPickerDialog(dialog: DialogFragment, dateType: Int) {
        dialog.show(supportFragmentManager, "date of birth")
        if (etDateOfBirth.text.isNotEmpty()) {
            (dialog as DatePickerFragmentDialog).setDateFromString(
                    etDateOfBirth.text.toString().trim(), dateType)
        }
    }

    override fun onDatePicked(fullDate: String, year: Int, month: Int, day: Int, dateType: Int) {
        // Only day, month and year are set, so the time of day comes from the current moment in
        // UTC. Calendar.MONTH is zero-based. For example, day 5, month 0, year 2000 stores
        // "2000-01-05T…Z" on the presenter and displays "5/1/2000".
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        cal.set(Calendar.DAY_OF_MONTH, day)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.YEAR, year)
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        // Picks with any other date type are ignored.
        if (dateType == DatePickerFragmentDialog.TYPE_DATE_OF_BIRTH) {
            val utcDate = sdf.format(cal.time)
            presenter.dateOfBirth = utcDate
            etDateOfBirth.setText("$day/${month + 1}/$year")
        }
    }

    /**
     * The account-creation event is tracked before the main screen opens.
     */
    override fun created(user: User) {
        AnalyticsEventsTracking.trackEvent(this, EventsTracking.ACCOUNT_CREATION)
        MainActivity.startActivity(this)
    }

    override fun onError(s: String) {
        toast(s)
    }

    /**
     * Calls ok only when every check passes, and otherwise shows a toast for the first failing
     * check. With withUsername true, registration also needs a password of at least 6 characters
     * and an email of at least 5 characters containing "@". For example, "ab@c" fails the length
     * check.
     */
    fun validateAll(withUsername: Boolean = false, ok: () -> Unit) {
        if (etFirstName.text.length < 3 && etFirstName.text.isEmpty()) {
            toast(string(R.string.please_enter_first_name))
        } else if (etLastName.text.length < 3 && etLastName.text.isEmpty()) {
            toast(string(R.string.please_enter_last_name))
        } else if (etUsername.text.length < 3) {
            toast(string(R.string.enter_username))
        } else if (etDateOfBirth.fetchText().isEmpty()) {
            toast(string(R.string.enter_your_date_of_birth))
        } else {
            if (withUsername) {
                if (etNewPassword.text.length < 6) {
                    toast(string(R.string.please_enter_password))
                } else if (etEmail.text.length < 5 || !etEmail.text.contains("@")) {
                    toast(string(R.string.please_enter_email))
                } else {
                    ok()
                }
            } else {
                ok()
            }
        }
    }

    /**
     * Builds the agreement text with two clickable grey ranges that open pages in the browser.
     * LinkMovementMethod is set at the end so that ClickableSpan clicks are delivered.
     */
    private fun setAgreementClickableSpan(){
        val builder = SpannableStringBuilder()
        builder.append(string(R.string.start_with_terms))

        var agreement = string(R.string.start_with_terms_part1)
        var color = color(R.color.colorGrey)

        // The range is the first indexOf match. Each part string must therefore appear inside
        // start_with_terms, and color is read from the enclosing variable when the span is set.
        fun findAndSetAgreementSpan(agreement: String, clickableSpan: ClickableSpan) {
            with(builder) {
                if (!isBlank()) {
                    val s = indexOf(agreement)
                    val e = s + agreement.length
                    setSpan(
                            ForegroundColorSpan(color),
                            s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(
                            clickableSpan,
                            s,
                            e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        findAndSetAgreementSpan(agreement, object : ClickableSpan() {
            // The link's default underline and background are turned off here; underlines are
            // added separately by the UnderlineSpan ranges below.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.bgColor = 0
            }

            override fun onClick(widget: View) {
                tvTerms.isEnabled = false
                tvTerms.isEnabled = true
                openLinkInBrowser("https://www.app-site.example/terms_and_conditions.html")
            }
        })

        // The second part reuses the same local function, which reads the reassigned agreement and
        // color variables.
        agreement = string(R.string.start_with_terms_part2)
        color = color(R.color.colorGrey)
        findAndSetAgreementSpan(agreement, object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.bgColor = 0
            }

            override fun onClick(widget: View) {
                tvTerms.isEnabled = false
                tvTerms.isEnabled = true
                openLinkInBrowser("https://www.app-site.example/privacy_policy.html")
            }
        })

        // Underline offsets depend on the language of the agreement text
        if (agreement == "Terms of Service") {
            // The branch depends on the second part's string, because agreement has been
            // reassigned by now. The offsets are counted back from the end of the built text.
            with(builder) {
                setSpan(UnderlineSpan(), builder.length - 37, builder.length - 23, 0)
                setSpan(UnderlineSpan(), builder.length - 15, builder.length, 0)
            }
        } else {
            with(builder) {
                setSpan(UnderlineSpan(), builder.length - 35, builder.length - 19, 0)
                setSpan(UnderlineSpan(), builder.length - 14, builder.length, 0)
            }
        }

        tvTerms.text = builder
        tvTerms.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        /**
         * Passing a user clears the task, so Back cannot return to the previous screen, and it
         * adds userId to start in profile mode. Without a user, the screen opens in registration
         * mode. Name extras are added only when non-null, and onCreate falls back to empty strings
         * for missing ones.
         */
        fun startActivity(context: Context, user: User? = null, firstName: String? = null, lastName: String? = null) {
            val intent = Intent(context, CreateProfileActivity::class.java)
            if (user != null) {
                with(intent) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra("userId", user.id)
                }
            }
            if (firstName != null) {
                intent.putExtra("firstName", firstName)
            }
            if (lastName != null) {
                intent.putExtra("lastName", lastName)
            }
            context.startActivity(intent)
        }
    }
}
