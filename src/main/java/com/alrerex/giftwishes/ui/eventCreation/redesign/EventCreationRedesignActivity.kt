/*
 * Runs a three-page, swipeable form for creating an event, then submits it and offers ways to
 * share it. The pages and this activity share their input through EventCreationDataHolder, which
 * is cleared on each launch and then filled from an optional template. Pages move the flow forward
 * by posting EventCreationNextStepEvent on the RxEventBus; past the last page, validateAll checks
 * the holder, the shipping address is confirmed or changed, and the presenter creates the event.
 * The presenter reports back through onEventCreated, which shows the confirmation fragment, whose
 * share buttons come back to the share methods here.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.viewpager.widget.ViewPager

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.EventTemplate
import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.EventCreatedCloseEvent
import com.alrerex.giftwishes.events.EventCreatedEvent
import com.alrerex.giftwishes.events.EventCreationNextStepEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.fcm.analytics.AnalyticsEventsTracking
import com.alrerex.giftwishes.fcm.analytics.EventsTracking
import com.alrerex.giftwishes.ui.dialogs.ShareEventDialog
import com.alrerex.giftwishes.ui.eventCreation.BaseImageActivity
import com.alrerex.giftwishes.ui.eventCreation.done.EventCreatedFragment
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity
import com.alrerex.giftwishes.utils.extensions.confirmShippingAddress
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.hideKeyboard
import com.alrerex.giftwishes.utils.extensions.isAppAvailable
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast

import io.reactivex.rxkotlin.addTo

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

/**
 * Serves as the view for the creation presenter and as the click listener for the share dialog.
 */
class EventCreationRedesignActivity : BaseImageActivity(),
    EventCreationRedesignContract.View,
    ShareEventDialog.ShareEventClickListener {

    /**
     * Injected in onCreate; reading either lateinit field before inject() runs throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: EventCreationRedesignPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    /**
     * Set only in setupInfoPager, which onCreate calls after setContentView.
     */
    private lateinit var mInfoPagerAdapter: EventCreationTabsPagerAdapter

    companion object {
        private const val EXTRA_EVENT_TEMPLATE = "extra_event_template"
        /**
         * Matched in onActivityResult so only results from the shipping-address screen trigger
         * event creation.
         */
        private const val RC_CHANGE_SHIPPING_ADDRESS = 11
        /**
         * A null template still adds the extra with a null value; checkEventTemplate then reads
         * null and leaves the holder untouched.
         */
        fun startActivity(context: Context, eventTemplate: EventTemplate? = null) {
            val starter = Intent(context, EventCreationRedesignActivity::class.java)
            starter.putExtra(EXTRA_EVENT_TEMPLATE, eventTemplate)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and attaching run before super.onCreate, so the presenter exists before any
        // code reached from the base onCreate can use it.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_event_creation_redesign)
        // Clearing must come before checkEventTemplate; in the other order the template's title
        // and description would be wiped at once.
        EventCreationDataHolder.clearAll()
        initUI()
        checkEventTemplate()
        setupInfoPager()
        observeEvents()
    }

    private fun initUI() {
        val line = findViewById<View>(R.id.line)
        line.hide()
        findViewById<AppCompatTextView>(R.id.btnBackToolbar).setOnClickListener {
            finish()
        }
        val progress = findViewById<ProgressBar>(R.id.progressBarEventCreationSteps)

        // Posting defers the animation until the bar is attached and laid out, so it animates from
        // 0 to the first step's 33.
        progress.post {
            ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.progressBarEventCreationSteps), "progress", 33).start()
        }

        val tvTitleProgressStep = findViewById<TextView>(R.id.tvTitleProgressStep)
        tvTitleProgressStep.post {
            tvTitleProgressStep.text = getString(R.string.event)
            animateView(tvTitleProgressStep, 1)
        }

        findViewById<AppCompatImageView>(R.id.btnPrivacy).setOnClickListener {
            it.hideKeyboard()
            showPrivacy()
        }
    }

    /**
     * Uses add rather than replace and keeps the transaction on the back stack, so Back removes
     * the privacy screen and the form beneath keeps its state.
     */
    private fun showPrivacy() {
        provideSupportFragmentManager().beginTransaction().apply {
            add(
                R.id.containerEventLayout,
                PrivacyStoryHideFromFragment.newInstance(presenter.getPrivacyUsers().map { it.id }, false)
            )
            addToBackStack(null)
            this.commit()
        }
    }

    /**
     * Stores the chosen users on the presenter; showPrivacy later reads them back and passes their
     * ids when it reopens the fragment.
     */
    fun setPrivacyUsers(users: List<User>) {
        presenter.setPrivacyUsers(users)
    }

    private fun checkEventTemplate() {
        // Only title and description come from a template, both trimmed; every other field keeps
        // its cleared value.
        intent.getParcelableExtra<EventTemplate>(EXTRA_EVENT_TEMPLATE)?.let {
            EventCreationDataHolder.title = it.title.trim()
            EventCreationDataHolder.description = it.description.trim()
        }
    }

    private fun setupInfoPager() {
        mInfoPagerAdapter = EventCreationTabsPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.viewPager).adapter = mInfoPagerAdapter
        // Keeps up to four pages on each side alive, so pages that scroll off are not destroyed
        // and their input stays in place.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 4
        findViewById<ViewPager>(R.id.viewPager).clipToPadding = false
        // Padding in pixels, together with clipToPadding false, leaves the edges of the
        // neighbouring pages visible beside the current one.
        findViewById<ViewPager>(R.id.viewPager).setPadding(80,0,80,0)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) { }

            override fun onPageSelected(position: Int) {
                val progress = findViewById<ProgressBar>(R.id.progressBarEventCreationSteps)
                // Maps the page to a fill level: page 0 gives 33, page 1 gives 66, and any other
                // page gives 100.
                ObjectAnimator.ofInt(
                    progress, "progress",
                    when (position) {
                        0 -> 33
                        1 -> 66
                        else -> 100
                    }
                ).start()

                // Each page gets its own title, and animateView slides it to the matching third of
                // the progress bar.
                when (position) {
                    0 -> {
                        val tvTitleProgressStep = findViewById<TextView>(R.id.tvTitleProgressStep)
                        tvTitleProgressStep.text = getString(R.string.event)
                        animateView(tvTitleProgressStep, 1)
                    }
                    1 -> {
                        val tvTitleProgressStep = findViewById<TextView>(R.id.tvTitleProgressStep)
                        tvTitleProgressStep.text = getString(R.string.gift)
                        animateView(tvTitleProgressStep, 2)
                    }
                    2 -> {
                        val tvTitleProgressStep = findViewById<TextView>(R.id.tvTitleProgressStep)
                        tvTitleProgressStep.text = getString(R.string.extra)
                        animateView(tvTitleProgressStep, 3)
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) { }
        })
    }

    /**
     * Both subscriptions are added to the destroy disposable, so they stop when the activity is
     * destroyed.
     */
    private fun observeEvents() {
        rxEventBus
            .filteredObservable(EventCreationNextStepEvent::class.java)
            .subscribe({ event ->
                val nextStep = event.step+1
                // From step 0 the next step is 1, which animates to 66; from step 1 it is 2, which
                // animates to 100; from step 2 it is 3, which skips the bar and starts creation.
                if (nextStep <= 2) {
                    val progress = findViewById<ProgressBar>(R.id.progressBarEventCreationSteps)
                    ObjectAnimator.ofInt(
                        progress, "progress",
                        when (nextStep) {
                            0 -> 33
                            1 -> 66
                            else -> 100
                        }
                    ).start()
                }
                // Runs even when nextStep is 3; ViewPager clamps a position past its last page, so
                // the pager stays on the final page.
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(nextStep, true)

                if (nextStep >= 3) {
                    this.prepareToCreateEvent()
                }
            }, { e ->
                e.printStackTrace()
                // Shows the error's message, or its toString when the message is null.
                toast(e.message ?: e.toString())
            })
            .addTo(getDestroyDisposable())

        rxEventBus
            .filteredObservable(EventCreatedCloseEvent::class.java)
            .subscribe({
                finish()
            }, {
                it.printStackTrace()
            })
            .addTo(getDestroyDisposable())
    }

    /**
     * Posts the work so measured sizes and guideline positions exist before the target x is
     * computed, then animates for 400 ms.
     */
    fun animateView(view: TextView, step: Int) {
        view.post {
            val rect = Rect()
            view.getLocalVisibleRect(rect)
            view.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )

            // Center the step title under its section of the progress bar
            val xPosition = when (step) {
                // Step 1 centres the title on the first third: with guideline left 300 and title
                // width 100, x = 150 − 50 = 100.
                1 -> findViewById<Guideline>(R.id.guidelineStep1).left / 2f - view.measuredWidth / 2f
                // Step 2 centres on the bar's midpoint: with bar width 900 and title width 100, x
                // = 450 − 50 = 400.
                2 -> findViewById<ProgressBar>(R.id.progressBarEventCreationSteps).measuredWidth / 2f - view.measuredWidth / 2f
                else -> {
                    // Step 3 centres on the span between guidelineStep2 and the bar's end: width
                    // 900 and guideline 600 give 900 − 150 − 50 = 700.
                    findViewById<ProgressBar>(R.id.progressBarEventCreationSteps).measuredWidth.toFloat() -
                            (findViewById<ProgressBar>(R.id.progressBarEventCreationSteps).measuredWidth.toFloat() -
                                    findViewById<Guideline>(R.id.guidelineStep2).left) / 2 -
                            view.measuredWidth / 2f
                }
            }

            val transXProperty = PropertyValuesHolder.ofFloat(View.X, xPosition)
            // Targeting View.Y at top brings any vertical translation back to zero, so only the
            // horizontal slide shows.
            val transYProperty = PropertyValuesHolder.ofFloat(View.Y, view.top.toFloat())

            val obj = ObjectAnimator.ofPropertyValuesHolder(view, transXProperty, transYProperty)
            obj.duration = 400
            obj.start()
        }
    }

    /**
     * Both checks must pass: validateAll calls its block only when every field is acceptable and
     * the network is up.
     */
    private fun prepareToCreateEvent() {
        validateAll {
            // The first callback sends the user to change the address; the second copies the
            // stored address fields into the holder and creates the event at once.
            confirmShippingAddress(this, prefs, {
                openShippingAddress()
            }, {
                // Each stored field that is absent becomes an empty string; if the holder has no
                // shippingAddress object, the safe calls skip every assignment.
                EventCreationDataHolder.shippingAddress?.street = prefs.getObject("shipping_address_street", String::class.java) ?: ""
                EventCreationDataHolder.shippingAddress?.apartment = prefs.getObject("shipping_address_apartment", String::class.java) ?: ""
                EventCreationDataHolder.shippingAddress?.country = prefs.getObject("shipping_address_country", String::class.java) ?: ""
                EventCreationDataHolder.shippingAddress?.city = prefs.getObject("shipping_address_city", String::class.java) ?: ""
                EventCreationDataHolder.shippingAddress?.postalCode = prefs.getObject("shipping_address_postal_code", String::class.java) ?: ""

                presenter.createEvent(dateStart)
            })
        }
    }

    fun openShippingAddress() {
        val intent = Intent(this, ShippingAddressActivity::class.java)
        // The is_change_mode flag goes to ShippingAddressActivity, whose result comes back under
        // RC_CHANGE_SHIPPING_ADDRESS.
        intent.putExtra("is_change_mode", true)
        startActivityForResult(intent, RC_CHANGE_SHIPPING_ADDRESS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen, another request code, or a result without the address extra leaves
        // the form waiting, and no event is created.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_CHANGE_SHIPPING_ADDRESS && data != null && data.hasExtra("address")) {
            val newAddress = data.getParcelableExtra<ShippingAddress>("address")

            newAddress?.let {
                EventCreationDataHolder.shippingAddress?.street = it.street
                EventCreationDataHolder.shippingAddress?.apartment = it.apartment
                EventCreationDataHolder.shippingAddress?.country = it.country
                EventCreationDataHolder.shippingAddress?.city = it.city
                EventCreationDataHolder.shippingAddress?.postalCode = it.postalCode
            }
            // Creation runs once the result qualifies, even when the parcel reads back as null and
            // no field was copied.
            presenter.createEvent(dateStart)
        }
    }

    /**
     * Each read formats the current moment in UTC with milliseconds and a literal Z suffix;
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    val dateStart: String get() {
        val tz: TimeZone = TimeZone.getTimeZone("UTC")
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US) // ISO 8601

        df.timeZone = tz
        val cal = Calendar.getInstance()

        return df.format(cal.time)
    }

    override fun onEventCreated(event: Event) {
        // Other screens are told about the new event before the confirmation fragment is shown
        // here.
        rxEventBus.post(EventCreatedEvent(event))
        val eventCreatedFragment = EventCreatedFragment.newInstance(
            presenter.getEventDeepLink(),
            event
        )
        // No transaction is committed once the activity is finishing. An answer that arrives
        // while the app is in the background (state saved) still adds the confirmation, which
        // shows when the person comes back.
        if (!isFinishing) {
            supportFragmentManager.beginTransaction().apply {
                this.setCustomAnimations(
                    R.anim.slide_up_top_new,
                    R.anim.slide_to_left,
                    R.anim.slide_from_left,
                    R.anim.slide_to_left
                )
                add(
                    R.id.containerEventLayout,
                    eventCreatedFragment
                )
                addToBackStack(null)
                this.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. Event fields send the
     * pager back to page 0 and gift fields to page 1, while a missing network only shows a toast.
     */
    private fun validateAll(ok: () -> Unit) {
        // Requires at least 3 characters after trimming, so "ab " fails.
        if (EventCreationDataHolder.title.trim().length < 3 ||
            EventCreationDataHolder.title.trim().isEmpty()) {
            toast(string(R.string.enter_event_name), Gravity.CENTER)
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, true)
            return
        }

        // The description must have at least 10 characters after trimming.
        if (EventCreationDataHolder.description.trim().length < 10 ||
            EventCreationDataHolder.description.trim().isEmpty()) {
            toast(string(R.string.enter_event_description), Gravity.CENTER)
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, true)
            return
        }

        if (EventCreationDataHolder.endDate.trim().isEmpty()) {
            toast(string(R.string.enter_end_date), Gravity.CENTER)
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, true)
            return
        }

        if (EventCreationDataHolder.giftName.trim().isEmpty()) {
            toast(string(R.string.enter_gift_name), Gravity.CENTER)
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
            return
        }

        if (EventCreationDataHolder.giftLink.trim().isEmpty()) {
            toast(string(R.string.gift_link_empty), Gravity.CENTER)
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
            return
        }

        // The price's text must have at least two characters and must not start with 0, so 7, 0
        // and 05 fail while 15 passes.
        if (EventCreationDataHolder.giftPrice.toString().trim().length < 2 ||
            EventCreationDataHolder.giftPrice.toString().trim().isEmpty() ||
            EventCreationDataHolder.giftPrice.toString().trim() == "0" ||
            EventCreationDataHolder.giftPrice.toString().trim()[0] == '0') {
            toast(string(R.string.enter_gift_price), Gravity.CENTER)
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
            return
        }

        // A separate floor on the USD value: 49 fails here even if the price text passed the check
        // above.
        if (EventCreationDataHolder.newPriceInUSD < 50) {
            toast(string(R.string.minimum_gift_price), Gravity.CENTER)
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
            return
        }

        // Checked last, so the field errors show even when offline.
        if (!isNetworkAvailable()) {
            toast(string(R.string.no_internet_connection), Gravity.CENTER)
            return
        }
        ok()
    }

    override fun shareWhatsApp() {
        shareViaSocialMedia("com.whatsapp", string(R.string.whatsapp_not_installed))
    }

    override fun shareTelegram() {
        // Tries the official Telegram package first, then the alternative client; if neither is
        // installed, a toast is shown.
        if (isAppAvailable("org.telegram.messenger")) {
            shareViaSocialMedia("org.telegram.messenger", string(R.string.telegram_not_installed))
        } else if (isAppAvailable("org.thunderdog.challegram")) {
            shareViaSocialMedia("org.thunderdog.challegram", string(R.string.telegram_not_installed))
        } else {
            Toast.makeText(this, string(R.string.telegram_not_installed), Toast.LENGTH_SHORT).show()
        }
    }

    override fun shareInstagram() {
        shareViaSocialMedia("com.instagram.android", string(R.string.instagram_not_installed))
    }

    override fun shareMail() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to apps that handle email.
        shareIntent.type = "message/rfc822"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, string(R.string.app_name))
        shareIntent.putExtra(Intent.EXTRA_TEXT, presenter.getEventDeepLink())
        startActivity(Intent.createChooser(shareIntent, string(R.string.share_event_with)))
    }

    override fun shareMessenger() {
        shareViaSocialMedia("com.facebook.orca", string(R.string.messenger_not_installed))
    }

    override fun shareSMS() {
        val smsIntent = Intent(Intent.ACTION_VIEW)
        smsIntent.type = "vnd.android-dir/mms-sms"
        smsIntent.putExtra("sms_body", presenter.getEventDeepLink())
        try {
            // Devices with no app for this type throw ActivityNotFoundException, which is caught
            // and turned into a toast.
            startActivity(smsIntent) // <-- Invoking the default SMS app.
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, string(R.string.no_sms_handler), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The share is only tracked in analytics when the target app is installed. setPackage limits
     * the intent to that app, and the deep link is the shared text.
     */
    private fun shareViaSocialMedia(appName: String, errorMsg: String) {
        if (isAppAvailable(appName)) {
            AnalyticsEventsTracking.trackEvent(this, EventsTracking.ID_OF_EVENT_SHARING, presenter.getEventDeepLink())
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.setPackage(appName)
            shareIntent.putExtra(Intent.EXTRA_TEXT, presenter.getEventDeepLink())
            startActivity(Intent.createChooser(shareIntent, string(R.string.share_event_with)))
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hands the presenter to the base contract, letting the base classes reach it.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = presenter
}
