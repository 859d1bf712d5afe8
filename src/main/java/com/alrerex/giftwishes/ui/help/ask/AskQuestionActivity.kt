/*
 * Screen where the user types a question and sends it through the injected presenter. The send
 * button passes the trimmed text on only when it is not blank; otherwise it shows a prompt toast.
 * The presenter reports back through questionSended, which thanks the user and closes the screen.
 */
package com.alrerex.giftwishes.ui.help.ask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import kotlinx.android.synthetic.main.activity_ask_question_new.*
import javax.inject.Inject

class AskQuestionActivity : BaseInjectActivity(), AskQuestionContract.View {

    @Inject lateinit var presenter: AskQuestionPresenter

    companion object {

        /**
         * Starts the screen with no extras, so any context can open it.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, AskQuestionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and attaching the presenter happen before super.onCreate, so the presenter is
        // bound to this view before the layout is set.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_question_new)

        initListeners()
    }

    private fun initListeners() {
        btnBackToolbar.text = string(R.string.help_title)
        btnSend.setOnClickListener {
            // Whitespace-only input never reaches the presenter, and the sent text is trimmed, so
            // "  hi " becomes "hi".
            if (etMessageField.text?.isNotBlank()!!) {
                presenter.askQuestion(etMessageField.text.toString().trim())
            } else {
                toast(string(R.string.ask_your_question))
            }
        }
        btnBackToolbar.setOnClickListener {
            finish()
        }
        tvToolbarTitle.text = string(R.string.ask_question_title)
    }

    override fun getPresenter(): BaseContract.Presenter<*>? {
        return null
    }

    override fun questionSended() {
        toast(string(R.string.thanks_for_your_question))
        finish()
    }
}
