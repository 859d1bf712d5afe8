/*
 * Runs a two-page gift form in a ViewPager, with a progress bar and a sliding step label tracking
 * the current page. Entered values live in GiftCreationDataHolder, which is cleared on start and
 * read back for validation and for the close check. Page advances arrive as
 * EventCreationNextStepEvent on the RxEventBus. Once the next step index reaches 3, the form is
 * validated and the presenter creates the gift. The result comes back through onGiftCreated.
 */
package com.alrerex.giftwishes.ui.giftCreation.redesign

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.events.EventCreationNextStepEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.eventCreation.BaseImageActivity
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.openConfirmationDialog
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_gift_creation_redesign.*
import javax.inject.Inject

/**
 * Step by step gift creation
 */

class GiftCreationRedesignActivity : BaseImageActivity(), GiftCreationRedesignContract.View {

    @Inject lateinit var presenter: GiftCreationRedesignPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    private lateinit var mInfoPagerAdapter: GiftCreationTabsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_creation_redesign)
        // A missing extra or a null intent both give eventId 0.
        presenter.eventId = intent?.getIntExtra("eventId", 0) ?: 0

        // The holder is accessed statically, so values left from an earlier form are dropped
        // before the pages are built.
        GiftCreationDataHolder.clearAll()

        initUI()
        setupInfoPager()
        observeEvents()
    }

    private fun initUI() {
        btnBackToolbar.setOnClickListener { initiateClose() }
        btnBackToolbar.text = ""
        tvToolbarTitle.text = string(this, R.string.add_a_gift)

        // Posted so the animation runs after layout; the first of the two steps fills the bar to
        // 50.
        progressBarGiftCreationSteps.post {
            val giftProgressAnimator = ObjectAnimator.ofInt(progressBarGiftCreationSteps, "progress", 50)
            giftProgressAnimator.start()
        }
        // Posted so that animateView measures a laid-out progress bar when it places the label at
        // the first-step position.
        tvTitleProgressStep.post {
            tvTitleProgressStep.text = getString(R.string.gift)
            animateView(tvTitleProgressStep, 2)
        }
    }

    /**
     * Adapter for infoPager
     */
    private fun setupInfoPager() {
        mInfoPagerAdapter = GiftCreationTabsPagerAdapter(supportFragmentManager)

        viewPager.adapter = mInfoPagerAdapter
        // A limit above the page count keeps both fragments alive, so input on the other page is
        // not destroyed when swiping.
        viewPager.offscreenPageLimit = 4
        viewPager.clipToPadding = false
        // Side padding of 80 px with clipToPadding off lets the edges of neighbouring pages show.
        viewPager.setPadding(80, 0, 80, 0)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val giftProgressAnimator = ObjectAnimator.ofInt(progressBarGiftCreationSteps, "progress", when(position) {
                    0 -> 50
                    else -> 100
                })
                giftProgressAnimator.start()

                // The label slides to the quarter point for page 0 and to the three-quarter point
                // for page 1.
                when (position) {
                    0 -> {
                        tvTitleProgressStep.text = getString(R.string.gift)
                        animateView(tvTitleProgressStep, 2)
                    }
                    1 -> {
                        tvTitleProgressStep.text = getString(R.string.extra)
                        animateView(tvTitleProgressStep, 3)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun observeEvents() {
        // Each event carries the step just finished, and step is the page to show next, so
        // event.step 0 moves to page 1. Creation starts only when step reaches 3, and only after
        // validateAll passes. Errors are printed and toasted, and the subscription is disposed
        // with destroyDisposable.
        rxEventBus.filteredObservable(EventCreationNextStepEvent::class.java)
                .subscribe({ event ->
                    val step = event.step + 1
                    if (step <= 2) {
                        val progressAnimator = ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.progressBarEventCreationSteps), "progress", when(step) {
                            1 -> 66
                            else -> 100
                        })
                        progressAnimator.start()
                    }

                    viewPager.setCurrentItem(step, true)

                    if (step >= 3) prepareToCreateGift()
                }, {
                    it.printStackTrace()
                    toast(this, it.message ?: it.toString())
                })
                .addTo(destroyDisposable)
    }

    /**
     * Slides the label horizontally so it is centred on a quarter (step 2) or three quarters (any
     * other step) of the progress bar width, keeping its top unchanged. For example, an 800 px bar
     * and a 100 px label give X 150 for step 2 and 550 otherwise.
     */
    internal fun animateView(view: TextView, step: Int) {
        view.post {
            val viewRect = Rect()
            view.getLocalVisibleRect(viewRect)

            // Unspecified measure specs give the label's natural width for centring.
            view.measure(0, 0)

            val halfOfSlice = progressBarGiftCreationSteps.measuredWidth.toFloat() / 2 / 2

            val viewX = when (step) {
                2 -> halfOfSlice - (view.measuredWidth / 2f)
                else -> (progressBarGiftCreationSteps.measuredWidth - halfOfSlice) - (view.measuredWidth / 2f)
            }
            val pvhX = PropertyValuesHolder.ofFloat(View.X, viewX)
            val pvhY = PropertyValuesHolder.ofFloat(View.Y, view.top.toFloat())

            val animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).apply {
                duration = 400
            }
            animator.start()
        }
    }

    /**
     * Closes at once when nothing has been entered; otherwise it shows a dialog that can only be
     * left by its buttons, and OK finishes.
     */
    private fun initiateClose() {
        if (emptyFieldsBeforeClose()) {
            finish()
        } else {
            val msg = getString(R.string.empty_fields_close)
            openConfirmationDialog(this, msg,
                    okBtnTitle = getString(R.string.close),
                    cancelable = false,
                    ok = { finish() })
        }
    }

    private fun emptyFieldsBeforeClose(): Boolean {
        // Reads the form fields by id from the pager's pages, and whitespace-only text counts as
        // empty; a chosen cover also prevents the silent close.
        return findViewById<EditText>(R.id.etGiftName).text.trim().isEmpty() &&
                findViewById<EditText>(R.id.etGiftLink).text.trim().isEmpty() &&
                findViewById<EditText>(R.id.etGiftPrice).text.trim().isEmpty() &&
                GiftCreationDataHolder.giftCoverPath.isEmpty()
    }

    private fun prepareToCreateGift() {
        validateAll{ presenter.createGift() }
    }

    // MARK: View contract methods

    override fun onGiftCreated(gift: Gift) {
        // Returns eventId and the new gift to the caller with RESULT_OK.
        val resultIntent = Intent()
        resultIntent.putExtra("eventId", presenter.eventId)
        resultIntent.putExtra("gift", gift)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    // MARK: Validate

    /**
     * Validate form data. if everything is ok, call ok() completion block function
     */
    private fun validateAll(ok: () -> Unit) {
        // Checks run in order and stop at the first failure, which shows a toast and returns the
        // pager to page 0.
        if (GiftCreationDataHolder.giftName.trim().isEmpty()) {
            toast(this, string(this, R.string.enter_gift_name), Gravity.CENTER)
            viewPager.setCurrentItem(0, true)
            return
        }
        if (GiftCreationDataHolder.giftLink.trim().isEmpty()) {
            toast(this, string(this, R.string.gift_link_empty), Gravity.CENTER)
            viewPager.setCurrentItem(0, true)
            return
        }
        if (GiftCreationDataHolder.giftPrice.toString().trim().length < 2 &&
                GiftCreationDataHolder.giftPrice.toString().trim().isEmpty()) {
            toast(this, string(this, R.string.enter_gift_price), Gravity.CENTER)
            viewPager.setCurrentItem(0, true)
            return
        } else {
            // A price string starting with 0 is rejected, so "0", "05" and "0.5" all fail.
            if (GiftCreationDataHolder.giftPrice.toString().trim() == "0" ||
                    GiftCreationDataHolder.giftPrice.toString().trim()[0] == '0') {
                toast(this, string(this, R.string.enter_gift_price), Gravity.CENTER)
                viewPager.setCurrentItem(0, true)
                return
            }
            // The price converted to USD must be at least 50, so 49.99 fails and 50 passes.
            if (GiftCreationDataHolder.newPriceInUSD < 50) {
                toast(this, string(this, R.string.minimum_gift_price), Gravity.CENTER)
                viewPager.setCurrentItem(0, true)
                return
            }
        }
        // Connectivity is checked last and does not change the current page.
        if (!isNetworkAvailable(this)) {
            toast(this, string(this, R.string.no_internet_connection), Gravity.CENTER)
            return
        }
        ok()
    }

    /**
     * Gives the base activity access to this screen's presenter.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = presenter
}
