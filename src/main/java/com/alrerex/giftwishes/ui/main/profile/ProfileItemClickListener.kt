/*
 * Maps a tapped row of the profile list to its action: most types start a screen using the
 * fragment's activity context, LANGUAGE opens a popup through the fragment, and LOGOUT goes to the
 * fragment's presenter.
 */
package com.alrerex.giftwishes.ui.main.profile

import android.view.View
import com.alrerex.giftwishes.data.entity.AItemTextWithIcon
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.ui.donation.MyDonationActivity
import com.alrerex.giftwishes.ui.help.HelpActivity
import com.alrerex.giftwishes.ui.main.profile.privacy.PrivacyActivity
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity
import com.alrerex.giftwishes.ui.wallet.WalletActivity

/**
 * Opens what a row of the profile list stands for.
 */
class ProfileItemClickListener(private val fragment: ProfileFragment) : ItemClickListener<AItemTextWithIcon> {

    override fun onItemClick(view: View, pos: Int, item: AItemTextWithIcon) {
        val context = fragment.activityContext
        // The safe cast gives a null type for any row that is not a ProfileItemTextWithIcon, and
        // that case falls to the empty branch, so such rows are ignored instead of throwing.
        when ((item as? ProfileItemTextWithIcon)?.type) {
            ProfileItemTextWithIcon.Type.SHIPPING_ADDRESS -> ShippingAddressActivity.startActivity(context)
            ProfileItemTextWithIcon.Type.WALLET -> WalletActivity.startActivity(context)
            ProfileItemTextWithIcon.Type.MY_DONATIONS -> MyDonationActivity.startActivity(context)
            // Only this branch passes the tapped row's view on to the fragment; the others need
            // just the context.
            ProfileItemTextWithIcon.Type.LANGUAGE -> fragment.chooseLanguagePopup(view)
            ProfileItemTextWithIcon.Type.PRIVACY -> PrivacyActivity.startActivity(context)
            ProfileItemTextWithIcon.Type.HELP -> HelpActivity.startActivity(context)
            ProfileItemTextWithIcon.Type.LOGOUT -> fragment.presenter.logout()
            null -> {}
        }
    }
}
