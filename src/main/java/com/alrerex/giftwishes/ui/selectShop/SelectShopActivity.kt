/*
 * Lets the user pick a store from a list or type a gift link, browse that page in a WebView, enter
 * a price and currency, then capture the page as an image and return it to the calling screen.
 * Once location permission is granted, the country code is saved to prefs and the presenter is
 * asked for stores. The presenter then reports back through onStoresLoaded, onStoresEmpty or
 * onError. The screen has two modes, list and web view, which showWebView and the back button
 * switch between. A screenshot goes through the crop screen, and returnResult packs the page URL,
 * image path, price and currency into the result.
 */
package com.alrerex.giftwishes.ui.selectShop

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.StrictMode
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.NumberPicker

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.Store
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.main.profile.CropImageActivity
import com.alrerex.giftwishes.ui.onboarding.OnboardingFragment
import com.alrerex.giftwishes.utils.extensions.createImageFile
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.getCountryFromLocation
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.activity_select_shop.*

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import javax.inject.Inject

class SelectShopActivity : BaseInjectActivity(),
    SelectShopContract.View,
    OnboardingFragment.OnboardingListener {
    /**
     * Injected in onCreate before it is attached and before super.onCreate runs; getPresenter
     * hands this same instance to the base class.
     */
    @Inject
    lateinit var presenter: SelectShopPresenter

    /**
     * Created in onStart and removed in onStop; lateinit is safe because onStop always follows an
     * onStart.
     */
    private lateinit var mOnScrollChangedListener: ViewTreeObserver.OnScrollChangedListener
    /**
     * Stays null until setupList runs, so the store callbacks use a safe call.
     */
    private var adapter: SelectShopAdapter? = null

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Set by onPageFinished to the last fully loaded URL and sent back as "EventLink"; the back
     * button clears it.
     */
    private var currentUrl = ""
    /**
     * The screenshot file from the latest capture; the back button resets it so an old capture is
     * not reused.
     */
    private var imageFile: File? = null
    /**
     * Toolbar title for list mode, restored when the back button leaves the web view.
     */
    private var navbarText = ""
    /**
     * Currency keys shown in the picker; the values are not read on this screen.
     */
    private var currenciesMap = HashMap<String, Double>()
    /**
     * The last NumberPicker value, which counts from 1; 0 means the user has not moved the picker
     * yet.
     */
    private var lastChosenCurrencyIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection and attaching happen before super.onCreate, so the presenter already exists
        // while the base activity initialises.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_shop)

        btnBackToolbar.text = ""
        navbarText = intent?.getStringExtra("navbarText") ?: "Back"
        // A missing extra, or one that is not a HashMap, gives an empty map; the currency picker
        // then does not open at all.
        currenciesMap = intent?.getSerializableExtra("currenciesMap") as? HashMap<String, Double> ?: HashMap()

        tvToolbarTitle.text = navbarText

        initListeners()
        setupList()
        // A swipe refresh calls getStores again. When location permission was refused, this is the
        // only way stores get loaded.
        onSwipeRefreshLayoutPrepare(refreshLayout, SwipeRefreshLayout.OnRefreshListener { presenter.getStores() })

        // Runs before the location request, so the onboarding overlay may already cover the list
        // when the stores arrive.
        showOnboarding(R.layout.view_onboarding_select_shop)

        checkLocation()
    }

    private fun checkLocation() {
        // Must be set before the permission result arrives, because the success branch reads
        // lastLocation from it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // requestEachCombined emits once for both permissions, so the stores are fetched once.
        val disposable = RxPermissions(this)
            .requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe({ permission ->
                if (permission.granted) {
                    // Shared by the success path, the failure path and the no Play services path,
                    // so every route saves a country code and then loads stores.
                    val onLocation = object : OnSuccessListener<Location> {
                            override fun onSuccess(location: Location?) {
                                // A null location, or one that gives no country, falls through to
                                // the run block below.
                                getCountryFromLocation(this@SelectShopActivity, location)?.let {
                                    // The country code is stored uppercased under the same key in
                                    // both branches, so getStores reads one format.
                                    prefs.putObject("user_location_country_code", it.toUpperCase(
                                        Locale.getDefault()), String::class.java)
                                    presenter.getStores()
                                } ?: run {
                                    // fall back to the country of the mobile network
                                    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                                    val countryCode = tm.networkCountryIso
                                    prefs.putObject("user_location_country_code", countryCode.toUpperCase(
                                        Locale.getDefault()), String::class.java)
                                    presenter.getStores()
                                }
                            }
                        }
                    // Without Play services there is no location (the task never answers or fails):
                    // the network country is used then too.
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
                        onLocation.onSuccess(null)
                        return@subscribe
                    }
                    fusedLocationClient.lastLocation
                        .addOnSuccessListener(onLocation)
                        .addOnFailureListener { onLocation.onSuccess(null) }
                } else {
                    // Denial only shows a toast; no stores are fetched until the user pulls to
                    // refresh.
                    toast(this, getString(R.string.permission_allow_location))
                }
            }, {
                toast(this, getString(R.string.permission_allow_location))
            })
        // Disposed together with the activity, so a late permission result does not reach a
        // destroyed screen.
        disposable.addTo(destroyDisposable)
    }

    private fun showOnboarding(layoutRes: Int) {
        // Each overlay has its own prefs flag. A missing flag counts as not yet seen, and unknown
        // layouts never show one.
        val showOnboarding = when (layoutRes) {
            R.layout.view_onboarding_select_shop -> !(prefs.getObject("onboarding_select_shop", Boolean::class.java) ?: false)
            R.layout.view_onboarding_select_shop_webview -> !(prefs.getObject("onboarding_select_shop_web_view", Boolean::class.java) ?: false)
            else -> false
        }
        if (!showOnboarding) return
        // statusBarColor only takes effect while this flag is set, so the dimmed colour matches
        // the overlay.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorBlack70)
        // Added to the back stack so that closeOnboarding, or the system back key, can pop it.
        supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .add(R.id.container, OnboardingFragment.newInstance(layoutRes))
            .commit()
    }

    override fun closeOnboarding() {
        // A translucent status bar would ignore statusBarColor, so the flag is cleared and the
        // draw flag is set again before the grey is applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorGrey2)
        // Pops only when something is in the container, so calling this again after the overlay is
        // gone does not pop an unrelated entry.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment != null) {
            supportFragmentManager.popBackStack()
        }
    }

    private fun initListeners() {
        btnMakeScreenshot.setOnClickListener { takeScreenshot() }
        // In web view mode, back returns to the list; in list mode, it closes the screen without a
        // result.
        btnBackToolbar.setOnClickListener {
            currentUrl = ""
            imageFile = null
            if (webViewLayout.visibility == View.VISIBLE) {
                tvToolbarTitle.text = navbarText
                hide(webViewLayout)
                show(recyclerView)
                show(textInputGiftLink)
                show(btnAddLink)
            } else {
                finish()
            }
        }

        etGiftLink.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    btnAddLink.isEnabled = URLUtil.isValidUrl(etGiftLink.fetchText()) && etGiftLink.fetchText().length > 7
                    // Only the alpha shows the enabled state; 0.35 dims the button while it is
                    // disabled.
                    btnAddLink.alpha = if (btnAddLink.isEnabled) 1f else 0.35f
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        // The text is trimmed here but not in the watcher, so a valid link with surrounding spaces
        // still loads.
        btnAddLink.setOnClickListener { showWebView(etGiftLink.text.toString().trim()) }
        acCurrency.setOnClickListener { openCurrencyPickerDialog() }
    }

    private fun setupList() {
        // Tapping a store opens its URL, the same way a typed link does.
        adapter = SelectShopAdapter(presenter.stores, object: ItemClickListener<Store> {
            override fun onItemClick(view: View, pos: Int, item: Store) {
                showWebView(item.url)
            }
        })
        recyclerView.adapter = adapter
    }

    private fun showWebView(link: String) {
        // Switches to web view mode and shows the price fields, whose values go into the result.
        hideAllCards()
        tvToolbarTitle.text = string(this, R.string.select_shop)
        show(webViewLayout)

        // Shows the web view overlay only if its prefs flag is not yet set, separately from the
        // list overlay.
        showOnboarding(R.layout.view_onboarding_select_shop_webview)

        webView.settings.javaScriptEnabled = true

        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true

        // Setting both minimums to 1 lets the page render text as small as it asks for.
        webView.settings.minimumFontSize = 1
        webView.settings.minimumLogicalFontSize = 1

        webView.loadUrl(link)
        webView.webViewClient = object : WebViewClient() {
            // Turns the screenshot button back on, so a capture is only possible once a page has
            // finished loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                hide(progressBar)
                btnMakeScreenshot.alpha = 1f
                btnMakeScreenshot.isClickable = true
                if (url != null) {
                    currentUrl = url
                }
            }

            // Every navigation disables the screenshot button until its onPageFinished.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                show(progressBar)
                btnMakeScreenshot.isClickable = false
                btnMakeScreenshot.alpha = 0.3f
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                val errorText = when (error!!.primaryError) {
                    SslError.SSL_NOTYETVALID -> getString(R.string.ssl_cert_error_not_yet_valid)
                    SslError.SSL_EXPIRED -> getString(R.string.ssl_cert_error_expired)
                    SslError.SSL_IDMISMATCH -> getString(R.string.ssl_cert_error_idmismatch)
                    SslError.SSL_UNTRUSTED -> getString(R.string.ssl_cert_error_untrusted)
                    SslError.SSL_DATE_INVALID -> getString(R.string.ssl_cert_error_date_invalid)
                    SslError.SSL_INVALID -> getString(R.string.ssl_cert_error_invalid)
                    else -> getString(R.string.ssl_cert_error_cert_invalid)
                }
                // Not cancelable, so the user has to pick one of the two buttons.
                val builder = MaterialAlertDialogBuilder(this@SelectShopActivity)
                builder.setMessage(errorText)
                builder.setTitle(getString(R.string.ssl_cert_error_title))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.continue_).toUpperCase(Locale.getDefault()),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface?, p1: Int) {
                                // The page is not loaded over a connection whose certificate
                                // failed: continuing keeps this screen with the load cancelled.
                                di?.dismiss()
                                handler?.cancel()
                            }
                        })
                    .setNegativeButton(getString(R.string.cancel).toUpperCase(Locale.getDefault()), object :
                        DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface?, p1: Int) {
                            di?.dismiss()
                            // Reuses the back button's handler to leave the web view and reset
                            // currentUrl and imageFile.
                            btnBackToolbar.performClick()
                        }
                    })
                builder.create().show()
            }
        }
        }

    override fun onStart() {
        super.onStart()
        // Pull to refresh works only while the web view is scrolled to the top. For example,
        // scrollY 0 enables it, and scrollY 120 disables it so a drag scrolls the page instead.
        mOnScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            refreshLayout.setEnabled(webView.getScrollY() == 0)
        }
        refreshLayout.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener)
    }

    override fun onStop() {
        refreshLayout.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener)
        super.onStop()
    }

    /**
     * Only list mode views are hidden; the price layout stays visible until the screen closes.
     */
    private fun hideAllCards() {
        hide(recyclerView)
        hide(textInputGiftLink)
        hide(btnAddLink)
        show(layoutGiftPrice)
    }

    override fun convertedToUsd(newPrice: Double) {

    }

    private fun openCurrencyPickerDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        val dialogView = layoutInflater.inflate(R.layout.number_picker_dialog, null)
        builder.setView(dialogView)

        // values is built from the map's keys in map order, so the same position gives the same
        // currency for as long as the map is unchanged.
        val picker = dialogView.findViewById(R.id.dialog_number_picker) as NumberPicker
        val values = currenciesMap.keys.toTypedArray()
        if (values.isEmpty()) return
        // displayedValues is cleared before the range changes, because NumberPicker checks the
        // array against the current min and max.
        picker.displayedValues = null
        picker.minValue = 1
        picker.maxValue = values.size
        picker.displayedValues = values
        picker.wrapSelectorWheel = false
        // A stored 0 is below minValue 1, so the picker starts on the first entry, which also
        // matches the Done mapping for 0.
        picker.value = lastChosenCurrencyIndex
        // With three currencies, choosing the second entry stores 2, and Done then shows
        // values[1].
        picker.setOnValueChangedListener { picker, oldVal, newVal ->
            lastChosenCurrencyIndex = newVal
        }

        // picker values start at 1, the array index at 0
        builder.setPositiveButton("Done") { dialog, which ->
            acCurrency.text = values[if (lastChosenCurrencyIndex == 0) 0 else lastChosenCurrencyIndex - 1]
        }

        // Cancel only closes the dialog; lastChosenCurrencyIndex still keeps any value the user
        // scrolled to.
        builder.setNegativeButton("Cancel") { dialog, which ->
        }

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    override fun onStoresLoaded() {
        // A safe call on the view, because a store callback can come after the layout is gone.
        refreshLayout?.isRefreshing = false
        adapter?.notifyDataSetChanged()
    }

    override fun onStoresEmpty() {
        refreshLayout?.isRefreshing = false
        toast(this, "No stores available")
    }

    override fun onError(t: Throwable) {
        refreshLayout?.isRefreshing = false
        toast(this, "Error ${t.localizedMessage}")
    }

    // save screenshot
    private fun takeScreenshot() {
        // The image is written through a file, so write permission is requested each time.
        val disposable = RxPermissions(this@SelectShopActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe({
                if (it) {
                    try {
                        val imgUri = Uri.fromFile(createImageFile(this))
                        // The drawing cache is copied with createBitmap before it is turned off,
                        // because turning it off frees the cached bitmap.
                        webView.isDrawingCacheEnabled = true
                        val b = webView.drawingCache?.let { Bitmap.createBitmap(it) }
                        webView.isDrawingCacheEnabled = false
                        imageFile = File(imgUri.path!!)
                        // The file is created and opened even when no bitmap was captured;
                        // compress is then skipped.
                        FileOutputStream(imageFile!!).use { fos ->
                            b?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            fos.flush()
                        }
                        // When a bitmap exists, the result waits for the crop screen. Otherwise
                        // the saved file path is returned right away.
                        if (b != null) {
                            val cropIntent = Intent(getActivityContext(), CropImageActivity::class.java)
                            cropIntent.putExtra("Crop_mode", "Free")
                            cropIntent.data = Uri.fromFile(imageFile)
                            this.startActivityForResult(cropIntent, CROP_REQUEST)
                        } else {
                            imageFile?.let { returnResult(it.path) }
                        }
                    } catch (e: Throwable) {
                        toast(this, e.message ?: "unable to take screenshot")
                        e.printStackTrace()
                    }
                } else {
                    toast(this, string(this, R.string.allow_permission))
                }
            }, {})
        disposable.addTo(destroyDisposable)
    }

    @Suppress("DEPRECATION")
    private fun returnResult(imagePath: String) {
        // These keys are what the calling screen reads. "ConvertedPrice" is the raw text from the
        // price field.
        val returnIntent = Intent()
        returnIntent.putExtra("EventLink", currentUrl)
        returnIntent.putExtra("FilePath", imagePath)
        returnIntent.putExtra("ConvertedPrice", etGiftPrice.fetchText())
        returnIntent.putExtra("Currency", acCurrency.fetchText())
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK crop that carries a URI finishes the screen; a cancelled crop leaves the user
        // on the page.
        if (resultCode == Activity.RESULT_OK && requestCode == CROP_REQUEST && data != null) {
            val uri: Uri? = data.data
            if (uri != null) {
                uri.path?.let { returnResult(it) }
            }
        }
    }

    private fun openScreenshot(imageFile: File?) {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val uri = Uri.fromFile(imageFile)
        intent.setDataAndType(uri, "image/*")
        startActivity(intent)
    }

    companion object {
        /**
         * Request code that onActivityResult matches against the crop screen's result.
         */
        private const val CROP_REQUEST = 1
    }

    /**
     * Gives the base class the injected presenter.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = presenter
}
