/*
 * Lets the user enter a shipping address, in one of two modes chosen by a boolean intent extra. In
 * save mode it fills the fields from stored preferences, validates them when Save is tapped, and
 * passes the address to the injected presenter. The presenter then reports back through onUpdated
 * or onError. In change mode the fields start empty, and after validation the entered address goes
 * back to the caller as a result extra without being saved.
 */
package com.alrerex.giftwishes.ui.shippingAddress

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import kotlinx.android.synthetic.main.activity_shipping_address.*
import javax.inject.Inject

class ShippingAddressActivity : BaseInjectActivity(), ShippingAddressContract.View {

    @Inject lateinit var presenter: ShippingAddressPresenter

    // In change mode the entered address is returned to the caller instead of being saved
    private var changeMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must happen before attachToView, because presenter is lateinit and reading it
        // earlier throws.
        presentationComponent.inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_address)

        // A missing intent or extra gives false, so the activity opens in save mode.
        changeMode = intent?.getBooleanExtra(KEY_CHANGE_MODE, false) ?: false

        if (changeMode) {
            // Change mode starts from blank fields instead of the stored address.
            etStreetAddress.setText(null)
            etApartment.setText(null)
            etCountry.setText(null)
            etCity.setText(null)
            etPostalCode.setText(null)
        } else {
            displayAddress(getShippingAddress())
        }

        setListeners()
        initUI()
    }

    private fun getShippingAddress(): ShippingAddress {
        // Each part is read under its own preference key, and an absent value becomes an empty
        // string, so the address never holds nulls.
        val street = prefs.getObject("shipping_address_street", String::class.java) ?: ""
        val apartment = prefs.getObject("shipping_address_apartment", String::class.java) ?: ""
        val country = prefs.getObject("shipping_address_country", String::class.java) ?: ""
        val city = prefs.getObject("shipping_address_city", String::class.java) ?: ""
        val postalCode = prefs.getObject("shipping_address_postal_code", String::class.java) ?: ""
        return ShippingAddress(street, apartment, country, city, postalCode)
    }

    private fun displayAddress(shippingAddress: ShippingAddress) {
        etStreetAddress.setText(shippingAddress.street)
        etApartment.setText(shippingAddress.apartment)
        etCountry.setText(shippingAddress.country)
        etCity.setText(shippingAddress.city)
        etPostalCode.setText(shippingAddress.postalCode)
    }

    private fun initUI() {
        btnBackToolbar.text = getString(R.string.profile_title)
        tvToolbarTitle.text = getString(R.string.shipping_address)
    }

    private fun setListeners() {
        btnBackToolbar.setOnClickListener {
            finish()
        }

        btnSave.setOnClickListener {
            // Both branches run only after every required field passes validateAll.
            validateAll {
                if (changeMode) {
                    val intent = Intent()
                    val shippingAddress = ShippingAddress(
                        etStreetAddress.fetchText(), etApartment.fetchText(), etCountry.fetchText(), etCity.fetchText(), etPostalCode.fetchText()
                    )
                    // The caller gets the address under the "address" key with RESULT_OK, and
                    // nothing is saved here.
                    intent.putExtra("address", shippingAddress)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    // Save mode finishes only once the presenter calls onUpdated; on error the
                    // screen stays open and shows a toast.
                    presenter.updateAddress(
                        ShippingAddress(
                            etStreetAddress.fetchText(), etApartment.fetchText(), etCountry.fetchText(), etCity.fetchText(), etPostalCode.fetchText()
                        )
                    )
                }
            }
        }
    }

    private fun validateAll(ok: () -> Unit) {
        // A field fails only when its trimmed text is empty. Checks run in the order street,
        // country, city, postal code, only the first failure is shown, and apartment is never
        // checked.
        when {
            etStreetAddress.text.trim().length < 3 && etStreetAddress.text.trim().isEmpty() ->
                toast(string(R.string.street_empty))
            etCountry.text.trim().length < 2 && etCountry.text.trim().isEmpty() ->
                toast(string(R.string.country_empty))
            etCity.text.trim().length < 2 && etCity.text.trim().isEmpty() ->
                toast(string(R.string.city_empty))
            etPostalCode.text.trim().length < 2 && etPostalCode.text.trim().isEmpty() ->
                toast(string(R.string.zip_code_empty))
            else -> ok()
        }
    }

    override fun onError(t: Throwable) {
        // Falls back to a fixed message when the throwable has no localized message.
        toast(t.localizedMessage ?: "Server error")
    }

    override fun onUpdated() {
        // In save mode the result carries no data, unlike change mode.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        /**
         * Callers wanting change mode must set this extra to true themselves; startActivity below
         * never sets it.
         */
        const val KEY_CHANGE_MODE = "is_change_mode"

        fun startActivity(context: Context) =
            context.startActivity(Intent(context, ShippingAddressActivity::class.java))
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter
}
