/*
 * Drives a friend's profile: it loads the profile, tracks the friendship state, sends or removes
 * friendship and starts a conversation. The user must be set before the calls that need its id;
 * until then they return without a request. Attaching the view subscribes to ShowUserProfileEvent
 * on the bus and forwards each user to the view. Requests are tied to the view's
 * destroyDisposable, or to the presenter's own when no view is attached.
 */
package com.alrerex.giftwishes.ui.friendProfile

import com.alrerex.giftwishes.Constants.Friendship
import com.alrerex.giftwishes.data.FriendsCacheHolder
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.chat.ChatModel
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.events.FriendDeletedEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.events.ShowUserProfileEvent
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The older friend profile with its events and friends tabs: profile, befriend or unfriend, and a
 * new conversation. Profiles picked in the tabs arrive as ShowUserProfileEvent.
 */
class FriendProfilePresenter @Inject constructor(
    private val model: FriendModel,
    private val profileModel: ProfileModel,
    private val chatModel: ChatModel,
    private val rxEventBus: RxEventBus
) : BasePresenter<FriendProfileContract.View>() {

    var user: User? = null
    var userAvatar: String? = null
    /**
     * Starts as UNKNOWN and follows the loaded profile and the outcomes of friend requests and
     * deletions; addOrDeleteFriend branches on it.
     */
    var friendship: Friendship = Friendship.UNKNOWN
    var definitelyFromChat = false

    override fun attachToView(view: FriendProfileContract.View) {
        super.attachToView(view)
        rxEventBus.filteredObservable(ShowUserProfileEvent::class.java)
            .applySchedulers()
            .subscribe({ this.view?.onShowFriendProfile(it.user) }, FriendProfilePresenterErrorConsumer)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun getUserProfile() {
        val id = user?.id ?: return
        profileModel.getProfile(id)
            .applySchedulers()
            .subscribe({
                user = it
                // The profile's friendshipStatus replaces the stored state, including a PENDING
                // that was set locally after a request.
                friendship = it.friendshipStatus
                view?.profileLoaded(it)
            }, FriendProfilePresenterErrorConsumer2)
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun addOrDeleteFriend() {
        val user = user ?: return
        // FRIEND asks the view to confirm the removal. PENDING sends nothing and only hides the
        // progress. Any other state, UNKNOWN included, sends a friend request and becomes PENDING
        // on success.
        when (friendship) {
            Friendship.FRIEND -> view?.confirmToDeleteFriend(user)
            Friendship.PENDING -> view?.hideProgress()
            else -> model.createFriendRequest(user.id)
                .applySchedulers()
                .subscribe({
                    friendship = Friendship.PENDING
                    view?.onFriendRequestAdded()
                }, errorConsumer())
                .addTo(view?.destroyDisposable ?: destroyDisposable)
        }
    }

    fun deleteFriend(friendId: Int) {
        model.deleteFriend(friendId)
            .applySchedulers()
            .subscribe({
                friendship = Friendship.NOT_FRIEND
                // The deleted friend is also dropped from the shared FriendsCacheHolder list and
                // announced with FriendDeletedEvent to other listeners on the bus.
                FriendsCacheHolder.cachedFriends.removeAll { it.id == friendId }
                rxEventBus.post(FriendDeletedEvent(friendId))
                view?.friendDeleted()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    fun startNewConversation() {
        val id = user?.id ?: return
        chatModel.startConversation(id)
            .applySchedulers()
            .subscribe({ view?.onNewConversationStarted(it) }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /**
     * A non-null error that is not a network error goes to onError; a network error or a null
     * throwable only hides the progress.
     */
    private fun errorConsumer() = ApiErrorHandler.throwableConsumer { t ->
        if (t != null && !ApiErrorHandler.isNetworkError(t)) view?.onError(t) else view?.hideProgress()
        view
    }
}
