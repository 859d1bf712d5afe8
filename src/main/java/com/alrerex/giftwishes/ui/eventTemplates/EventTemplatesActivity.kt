/*
 * Lists event templates and leads into event creation. onCreate injects the presenter, wraps the
 * presenter's templates list in an adapter, then asks the presenter to load. onTemplatesLoaded
 * only calls notifyDataSetChanged, so new rows appear only if that same list object is filled in
 * place. A tap closes this screen and opens creation with the chosen template, or with none for
 * the add-own row. A no-internet error opens creation with no template.
 */
package com.alrerex.giftwishes.ui.eventTemplates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.EventTemplate
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerEventTemplate
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationRedesignActivity
import com.alrerex.giftwishes.utils.extensions.invisible
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import kotlinx.android.synthetic.main.activity_event_templates.*
import javax.inject.Inject

class EventTemplatesActivity : BaseInjectActivity(), EventTemplatesContract.View, View.OnClickListener {

    @Inject
    lateinit var presenter: EventTemplatesPresenter

    companion object {

        fun startActivity(context: Context){
            context.startActivity(Intent(context, EventTemplatesActivity::class.java))
        }
    }

    private lateinit var adapter: EventTemplatesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = getPresentationComponent()
        // The presenter must be injected before setupList reads presenter.templates, or the
        // lateinit property throws.
        component.inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_templates)
        // setupList must run before getTemplates, since onTemplatesLoaded uses the lateinit
        // adapter.
        setupList()
        getTemplates()
        btnPrivacy.invisible()
        rootView.setOnClickListener(this, R.id.ivBack)
    }

    private fun setupList() {
        val items = presenter.templates
        val eventTemplateListener = object : ItemClickListenerEventTemplate<EventTemplate> {
            override fun onItemClick(view: View, pos: Int, item: EventTemplate, addOwnEvent: Boolean) {
                // Finishing first removes this screen from the back stack, so going back from
                // event creation skips it. The new screen still starts after finish.
                finish()
                if (addOwnEvent) {
                    openEventCreationActivity()
                } else {
                    openEventCreationActivity(item)
                }
            }
        }
        adapter = EventTemplatesAdapter(items, eventTemplateListener)
        recyclerView.adapter = adapter
    }

    private fun getTemplates() {
        presenter.getEventTemplates()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
        }
    }

    override fun onTemplatesLoaded() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Unlike a row tap, this path does not finish the screen. Creation opens blank on top of it.
     */
    override fun onApiErrorNotInternet() {
        openEventCreationActivity()
    }

    /**
     * A null template, the default, opens creation for a new event not based on a template.
     */
    private fun openEventCreationActivity(eventTemplate: EventTemplate? = null) {
        EventCreationRedesignActivity.startActivity(this, eventTemplate)
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter
}
