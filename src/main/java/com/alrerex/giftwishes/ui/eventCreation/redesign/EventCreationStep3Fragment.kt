/*
 * Third event-creation screen, which takes optional size, colour and extra description text. Each
 * change is trimmed and written to EventCreationDataHolder and GiftCreationDataHolder at the same
 * time, so both flows see the same extras. The create button posts EventCreationNextStepEvent(2)
 * on the injected bus. The fragment has no presenter, and its only state lives in the three fields
 * and the two holders.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.events.EventCreationNextStepEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.giftCreation.redesign.GiftCreationDataHolder
import com.alrerex.giftwishes.ui.views.CollapsedHintTextInputLayout
import com.alrerex.giftwishes.utils.extensions.markOptional

import javax.inject.Inject

class EventCreationStep3Fragment : BaseInjectFragment() {

    /**
     * Assigned by presentationComponent.inject in onCreateView, so it must not be read before the
     * view is created.
     */
    @Inject lateinit var rxEventBus: RxEventBus

    /**
     * The three fields hold the latest trimmed text and start empty. A holder is written only
     * after its field's text changes, so an untouched field leaves whatever value the holder
     * already had.
     */
    var extraSize = ""
    var extraColor = ""
    var extraDescription = ""

    companion object {
        @JvmStatic
        fun newInstance() = EventCreationStep3Fragment().apply {}
    }

    override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
        // Injection runs here, before onViewCreated calls initUI, so rxEventBus is set before the
        // click listener can use it.
        presentationComponent.inject(this)
        return inflater.inflate(R.layout.fragment_event_creation_step_3, container, false)
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    private fun initUI() {

        requireView().findViewById<CollapsedHintTextInputLayout>(R.id.layoutSize).markOptional()
        requireView().findViewById<CollapsedHintTextInputLayout>(R.id.layoutColor).markOptional()
        requireView().findViewById<CollapsedHintTextInputLayout>(R.id.layoutExtraDescription).markOptional()

        // All three watchers follow the same pattern; only afterTextChanged does any work.
        requireView().findViewById<EditText>(R.id.etSize).addTextChangedListener(object:TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is ignored and the earlier values are kept.
                s?.let {
                    // Trimming turns " XL " into "XL" and whitespace-only input into an empty
                    // string.
                    extraSize = it.toString().trim()
                    EventCreationDataHolder.extraSize = extraSize
                    GiftCreationDataHolder.extraSize = extraSize
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<EditText>(R.id.etColor).addTextChangedListener(object:TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    extraColor = it.toString().trim()
                    EventCreationDataHolder.extraColor = extraColor
                    GiftCreationDataHolder.extraColor = extraColor
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<EditText>(R.id.etExtraDescription).addTextChangedListener(object:TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    extraDescription = it.toString().trim()
                    EventCreationDataHolder.extraDescription = extraDescription
                    GiftCreationDataHolder.extraDescription = extraDescription
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // No field is checked before posting, so the event is sent even when all three inputs are
        // empty.
        requireView().findViewById<TextView>(R.id.btnCreate).setOnClickListener {
            rxEventBus.post(EventCreationNextStepEvent(2))
        }
    }
}
