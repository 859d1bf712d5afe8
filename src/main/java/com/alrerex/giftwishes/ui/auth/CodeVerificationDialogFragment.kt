/*
 * A dialog that collects a verification code for the phone number in its arguments and reports to
 * the host activity through CodeListener. onViewCreated wires the PIN field and the OK, resend and
 * close buttons, and starts a one-minute countdown during which resend is dimmed. A button's alpha
 * of 1f doubles as its enabled flag. OK shows the progress bar and calls setCode with only the
 * phone, so the host reads pinCode itself. The host then calls hideCodePicker on success or
 * onCodeError on failure.
 */
package com.alrerex.giftwishes.ui.auth

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.drawable
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.getCustomDialogWidthInPx
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.showKeyboard3
import com.chaos.view.PinView

/**
 * The host is the activity the dialog is attached to, so a dialog the system re-creates (after a
 * rotation) talks to the new activity. onAttach rejects any host that does not implement
 * CodeListener.
 */
class CodeVerificationDialogFragment : DialogFragment() {

    companion object {
        /**
         * Countdown length in milliseconds; with 1000 ms ticks the dialog counts down seconds from
         * here.
         */
        private const val TIMER_ONE_MINUTE = 60000L

        /**
         * The phone is stored under "phone", the same key onViewCreated reads; without it no view
         * gets wired.
         */
        fun newInstance(phone: String): CodeVerificationDialogFragment {
            val fragment = CodeVerificationDialogFragment()
            val args = Bundle()
            args.putString("phone", phone)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onAttach and cleared in onDetach, so callbacks go only to the currently attached
     * host.
     */
    private var listener: CodeListener? = null
    private var timer: CountDownTimer? = null
    /**
     * These views stay null until onViewCreated finds them, so the public methods below are no-ops
     * before then.
     */
    private var codeEdit: PinView? = null
    private var progressBar: ProgressBar? = null
    private var btnOk: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // This casts the host activity, not the attach context. A failed cast is rethrown with
            // a message naming the activity.
            listener = getHostActivity() as CodeListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${getHostActivity()} must implement CodeListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The timer is cancelled before the view goes away so no later tick writes to a destroyed
     * layout.
     */
    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_dialog_code_verification, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        // The dialog window's size is set in onStart, which replaces the theme's default width.
        val width = getCustomDialogWidthInPx(0.15, context as Activity)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments or the phone are missing, nothing is wired and every button stays
        // inert.
        arguments?.let { bundle ->
            val phone = bundle.getString("phone")
            phone?.let { phone ->
                progressBar = view.findViewById(R.id.progress_bar)
                val countDownText = view.findViewById<TextView>(R.id.countDownText)
                val btnResendCode = view.findViewById<TextView>(R.id.tvResendCode)
                btnResendCode.setOnClickListener {
                    // Alpha reaches 1f only in onFinish, so taps during the countdown are ignored.
                    if (btnResendCode.alpha == 1f) {
                        listener?.resendCode(phone)
                    }
                }

                btnOk = view.findViewById(R.id.btnOk)
                codeEdit = view.findViewById(R.id.codeEdit)
                // Returning true consumes the touch, so tapping the field only raises the
                // keyboard.
                codeEdit?.setOnTouchListener { _, _ ->
                    codeEdit?.showKeyboard3()
                    true
                }
                codeEdit?.showKeyboard3()
                codeEdit?.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Any edit clears the red error styling that onCodeError applied.
                        codeEdit?.setTextColor(view.context.color(R.color.colorBlack))
                        codeEdit?.setItemBackground(view.context.drawable(R.drawable.bg_pin_btn))
                        if (s != null) {
                            val code = s.toString().trim()
                            // For example, "123" dims OK to 0.35 and "1234" enables it; trim keeps
                            // spaces from counting.
                            if (code.length < 4) {
                                btnOk?.alpha = 0.35f
                            } else {
                                btnOk?.alpha = 1f
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })

                val btnCross: TextView = view.findViewById(R.id.btnCross)
                btnCross.setOnClickListener {
                    this@CodeVerificationDialogFragment.dismiss()
                }

                timer = object : CountDownTimer(TIMER_ONE_MINUTE, 1000L) {

                    override fun onTick(millisUntilFinished: Long) {
                        // Dimmed on every tick, so a restarted timer disables resend again.
                        btnResendCode.alpha = 0.35f
                        // Integer division, so 59 999 ms left shows as 59 seconds.
                        val sec = millisUntilFinished / 1000
                        countDownText.text = view.context.getString(R.string.verify_code_sent_to, "+$phone", sec)
                    }

                    override fun onFinish() {
                        btnResendCode.alpha = 1f
                    }
                }
                timer?.start()

                btnOk?.setOnClickListener {
                    if (it.alpha == 1f) {
                        val code = codeEdit?.fetchText() ?: ""
                        if (code.isNotEmpty() && code.length >= 4) {
                            // The spinner stays visible until the host calls hideCodePicker or
                            // onCodeError.
                            progressBar?.show()
                            btnOk?.setTextColor(this@CodeVerificationDialogFragment.color(R.color.colorWhite))
                            // Only the phone is passed; the entered code is readable through
                            // pinCode.
                            listener?.setCode(phone)
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the countdown again from a full minute; before onViewCreated creates the timer, or
     * after onDestroyView clears it, this does nothing.
     */
    fun startTimer() {
        timer?.start()
    }

    fun getHostActivity(): Activity {
        return requireActivity()
    }

    /**
     * Returns "" when the view does not exist yet or the field has no text.
     */
    val pinCode: String get() {
        codeEdit?.let {
            return it.fetchText() ?: ""
        }
        return ""
    }

    /**
     * Success path: hides the spinner, restores the OK text colour and closes the dialog.
     */
    fun hideCodePicker() {
        progressBar?.hide()
        btnOk?.setTextColor(this@CodeVerificationDialogFragment.color(R.color.colorPrimary))
        dismiss()
    }

    /**
     * Error path: keeps the dialog open and marks the PIN cells red until the next edit resets
     * them.
     */
    fun onCodeError() {
        codeEdit?.setTextColor(this@CodeVerificationDialogFragment.color(R.color.colorRed))
        codeEdit?.setItemBackground(this@CodeVerificationDialogFragment.drawable(R.drawable.bg_pin_btn_error))
        progressBar?.hide()
        btnOk?.setTextColor(this@CodeVerificationDialogFragment.color(R.color.colorPrimary))
    }

    override fun getTheme(): Int {
        return R.style.CustomAlertDialog
    }

    /**
     * setCode carries only the phone; resendCode fires only once the countdown has finished.
     */
    interface CodeListener {
        fun setCode(phone: String)
        fun resendCode(phone: String)
    }
}
