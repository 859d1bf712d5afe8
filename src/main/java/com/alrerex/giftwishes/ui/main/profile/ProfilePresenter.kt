/*
 * Backs the profile tab: it builds the settings rows, and sends profile edits, avatar and cover
 * uploads, account links, balance reads, refills and logout to the models. Each request method
 * returns at once when no view is attached, keeps that view for its callbacks, and ties its
 * subscription to the view's destroyDisposable. Answers carrying a user are stored through
 * saveUserKeepingToken, so the sign-in token survives. Logout wipes the stored session, the socket
 * and the caches before telling the view.
 */
package com.alrerex.giftwishes.ui.main.profile

import android.content.res.Resources
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.ChatsListCacheHolder
import com.alrerex.giftwishes.data.FriendsCacheHolder
import com.alrerex.giftwishes.data.FriendsEventsCacheHolder
import com.alrerex.giftwishes.data.HistoriesCacheHolder
import com.alrerex.giftwishes.data.MyDonationCacheHolder
import com.alrerex.giftwishes.data.MyEventsCacheHolder
import com.alrerex.giftwishes.data.entity.AItemTextWithIcon
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.auth.AuthModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.model.wallet.WalletModel
import com.alrerex.giftwishes.data.network.request.CreateProfileRequest
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.DateOfBirthProfilePickedEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.fcm.closeAllNotifications
import com.alrerex.giftwishes.ui.auth.apiErrorMessage
import com.alrerex.giftwishes.ui.auth.authErrorConsumer
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.ui.chat.SocketHelper
import com.alrerex.giftwishes.utils.UserUtils
import com.alrerex.giftwishes.utils.extensions.toRequestBody
import io.reactivex.rxkotlin.addTo
import okhttp3.MultipartBody
import java.io.File
import javax.inject.Inject

/**
 * The profile tab: the settings list, the profile form, avatar and cover, linked accounts, the
 * balance and its refill, and logout.
 */
class ProfilePresenter @Inject constructor(
        private val authModel: AuthModel,
        private val profileModel: ProfileModel,
        private val walletModel: WalletModel,
        private val prefs: PreferenceManager,
        private val rxEventBus: RxEventBus
) : BasePresenter<ProfileContract.View>() {

    /**
     * The rows of the settings list, filled by setItems.
     */
    val items = arrayListOf<AItemTextWithIcon>()

    override fun attachToView(view: ProfileContract.View) {
        super.attachToView(view)
        // A date of birth picked in a separate dialog comes back over the bus and is pushed into
        // the form; the subscription ends with the view's destroyDisposable.
        rxEventBus.filteredObservable(DateOfBirthProfilePickedEvent::class.java)
                .subscribe({ view.setDateOfBirth(it.date) }, { it.printStackTrace() })
                .addTo(view.destroyDisposable)
    }

    fun setItems(resources: Resources) {
        // Clearing first means a second call rebuilds the seven rows, with titles read from the
        // given resources, instead of appending another set.
        items.clear()
        // The order added here is the on-screen order; the type, not the position, decides what a
        // tap does.
        items.add(ProfileItemTextWithIcon(R.drawable.profile_ic_shipping, resources.getString(R.string.shipping_address), ProfileItemTextWithIcon.Type.SHIPPING_ADDRESS))
        items.add(ProfileItemTextWithIcon(R.drawable.profile_ic_wallet, resources.getString(R.string.wallet_title), ProfileItemTextWithIcon.Type.WALLET))
        items.add(ProfileItemTextWithIcon(R.drawable.profile_ic_donations, resources.getString(R.string.my_donations_title), ProfileItemTextWithIcon.Type.MY_DONATIONS))
        items.add(ProfileItemTextWithIcon(R.drawable.profile_ic_language, resources.getString(R.string.profile_item_language), ProfileItemTextWithIcon.Type.LANGUAGE))
        items.add(ProfileItemTextWithIcon(R.drawable.ic_privacy_story, resources.getString(R.string.profile_item_privacy), ProfileItemTextWithIcon.Type.PRIVACY))
        items.add(ProfileItemTextWithIcon(R.drawable.profile_ic_help, resources.getString(R.string.help_title), ProfileItemTextWithIcon.Type.HELP))
        items.add(ProfileItemTextWithIcon(R.drawable.profile_ic_logout, resources.getString(R.string.profile_item_logout), ProfileItemTextWithIcon.Type.LOGOUT))
    }

    fun updateProfile(firstName: String, lastName: String, username: String, email: String,
                      dateOfBirth: String, phone: String) {
        // The view is captured once here, so the callbacks report to the view that made the
        // request even if the presenter's view changes meanwhile.
        val view = view ?: return
        val request = CreateProfileRequest(
                firstName = firstName,
                lastName = lastName,
                username = username,
                phone = phone,
                email = email,
                birthDate = dateOfBirth)
        // The update is sent under the stored self id; on success the returned user replaces the
        // stored one before the view is told.
        profileModel.updateUserProfile(prefs.getSelfId(), request)
                .subscribe({ response ->
                    saveUserKeepingToken(response.user)
                    view.updatedUserProfile()
                }, authErrorConsumer { view.onError(Exception(it.apiErrorMessage())) })
                .addTo(view.destroyDisposable)
    }

    /**
     * Uploads the cropped avatar; the stored avatar link follows the answer.
     */
    fun addPhotos(path: String) {
        val view = view ?: return
        val file = File(path)
        // The form field is "avatar" here, while the cover upload sends "user[cover]".
        val part = MultipartBody.Part.createFormData("avatar", file.name, file.toRequestBody())
        profileModel.updateUserProfilePhotos(prefs.getSelfId(), part)
                .subscribe({ response ->
                    prefs.putObject("user_avatar", response.avatar_url, String::class.java)
                    view.onAvatarAdded(response.avatar_url)
                }, authErrorConsumer { view.onAvatarAddedError(it.apiErrorMessage()) })
                .addTo(view.destroyDisposable)
    }

    fun updateProfileCover(path: String) {
        val view = view ?: return
        val file = File(path)
        val part = MultipartBody.Part.createFormData("user[cover]", file.name, file.toRequestBody())
        profileModel.updateProfileCover(prefs.getSelfId(), part)
                .subscribe({ response ->
                    saveUserKeepingToken(response.user)
                    // A missing cover url reaches the view as an empty string; errors use
                    // onAvatarAddedError, the same callback as the avatar upload.
                    view.onCoverAdded(response.user.cover?.url ?: "")
                }, authErrorConsumer { view.onAvatarAddedError(it.apiErrorMessage()) })
                .addTo(view.destroyDisposable)
    }

    /**
     * Links a Google ("gmail") or Facebook ("facebook") account to the signed-in user.
     */
    fun linkAccount(provider: String, token: String, udid: String) {
        val view = view ?: return
        profileModel.linkAccount(provider, token, udid)
                .subscribe({ response ->
                    saveUserKeepingToken(response.user)
                    // The user with the new link is saved first, then only the social buttons are
                    // refreshed.
                    view.updateSocialButtons()
                }, authErrorConsumer { view.onError(Exception(it.apiErrorMessage())) })
                .addTo(view.destroyDisposable)
    }

    fun getBalance() {
        val view = view ?: return
        // Page 1 is requested and only its balance is shown; the history in the answer is ignored.
        walletModel.getBalance(1)
                .subscribe({ wallet ->
                    view.displayBalance(wallet.balance)
                }, authErrorConsumer { view.onError(Exception(it.apiErrorMessage())) })
                .addTo(view.destroyDisposable)
    }

    /**
     * The card payment's charge id is the refill's nonce.
     */
    fun refillBalance(chargeId: String, amount: Double) {
        val view = view ?: return
        // The charge id is passed as the refill's nonce, after the amount.
        walletModel.refill(amount, chargeId)
                .subscribe({
                    view.onDonated()
                }, authErrorConsumer { view.onDonateError(it.apiErrorMessage()) })
                .addTo(view.destroyDisposable)
    }

    fun logout() {
        val view = view ?: return
        authModel.logout()
                .subscribe({
                    // The session is cleared only once the server accepted the logout; on failure
                    // everything stored stays and the view gets onError.
                    clearSession()
                    closeAllNotifications(view.activityContext)
                    view.onLogout()
                }, authErrorConsumer { view.onError(Exception(it.apiErrorMessage())) })
                .addTo(view.destroyDisposable)
    }

    /**
     * Same clean-up as a rejected session: prefs (keeping the profile-entered flag), socket, caches.
     */
    private fun clearSession() {
        // clear() wipes every preference, so the profile-entered flag can only be written back
        // after it.
        prefs.clear()
        prefs.putObject("user_profile_has_been_enter", true, Boolean::class.java)
        prefs.updateOnboardingStatusAfterLogout()
        // The socket and each cache holder are emptied too, so the next account starts with none
        // of this one's data.
        SocketHelper.disconnect()
        FriendsEventsCacheHolder.clear()
        HistoriesCacheHolder.clear()
        MyEventsCacheHolder.clear()
        FriendsCacheHolder.clear()
        ChatsListCacheHolder.clear()
        MyDonationCacheHolder.clear()
    }

    /**
     * The profile answer may come without the token saved at sign-in; that token stays.
     */
    private fun saveUserKeepingToken(user: User) {
        // The token is read before saveUser, which may leave it empty: with "abc" stored and an
        // answer without a token, the check below reads empty and writes "abc" back, while a
        // non-empty token from the answer stays.
        val token = prefs.getObject("token", String::class.java) ?: ""
        UserUtils.saveUser(prefs, user)
        if ((prefs.getObject("token", String::class.java) ?: "").isEmpty()) {
            prefs.putObject("token", token, String::class.java)
        }
    }
}
