/*
 * Shows the help screen: a toolbar, an ask-a-question button and a list of question-and-answer
 * rows. On create, the injected presenter is attached and the layout is set. The presenter's fixed
 * entries are then handed to a HelpAdapter on the RecyclerView. The ask button opens
 * AskQuestionActivity and the back button closes this screen.
 */
package com.alrerex.giftwishes.ui.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.help.ask.AskQuestionActivity
import com.alrerex.giftwishes.utils.extensions.string

import kotlinx.android.synthetic.main.activity_help_new.*

import javax.inject.Inject

class HelpActivity : BaseInjectActivity(), HelpContract.View {

    private lateinit var adapter: HelpAdapter

    @Inject lateinit var presenter: HelpPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run first because presenter is lateinit, and touching it earlier throws
        // UninitializedPropertyAccessException.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_new)

        btnAskQuestion.setOnClickListener {
            AskQuestionActivity.startActivity(this)
        }

        btnBackToolbar.setOnClickListener { finish() }
        btnBackToolbar.text = string(R.string.profile_title)
        tvToolbarTitle.text = string(R.string.help_title)

        // The synthetic recyclerView reference resolves only after setContentView, which is why
        // setupList runs at the end of onCreate.
        setupList()
    }

    private fun setupList() {
        val items = presenter.items
        val listener = setClickListener()
        adapter = HelpAdapter(items, listener)
        recyclerView.adapter = adapter
    }

    private fun setClickListener(): ItemClickListener<Help> {
        return object : ItemClickListener<Help> {
            override fun onItemClick(view: View, pos: Int, item: Help) {
            }
        }
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, HelpActivity::class.java)
            context.startActivity(intent)
        }
    }
}
