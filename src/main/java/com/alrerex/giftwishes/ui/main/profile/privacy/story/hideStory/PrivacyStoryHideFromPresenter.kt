package com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.event.EventModel
import com.alrerex.giftwishes.data.model.friend.FriendModel
import com.alrerex.giftwishes.ui.auth.apiErrorMessage
import com.alrerex.giftwishes.ui.auth.authErrorConsumer
import com.alrerex.giftwishes.ui.base.BasePresenter
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Lists the friends (GET /friends) with the already hidden ones selected, and saves a selection:
 * through PUT /events/{id}/hide, for an event (eventId set) or, with no event (eventId -1), for
 * the story privacy of all the user's stories.
 */
class PrivacyStoryHideFromPresenter @Inject constructor(
        private val friendModel: FriendModel,
        private val eventModel: EventModel
) : BasePresenter<PrivacyStoryHideFromContract.View>() {

    /** The event whose hide list is edited, -1 for none. */
    var eventId: Int = -1

    /** Ids selected before the list loads; the loaded friends with these ids start selected. */
    val cachedSelectedIds = arrayListOf<Int>()

    /** The adapter shows this same list, so it is filled in place. */
    val friends = arrayListOf<User>()

    fun getFriends() {
        val view = view ?: return
        friendModel.getFriends()
                .subscribe({ response ->
                    friends.clear()
                    friends.addAll(response.users.map { it.user.apply { select = id in cachedSelectedIds } })
                    if (friends.isEmpty()) view.onFriendsEmpty() else view.onFriends()
                }, authErrorConsumer { view.onError(Exception(it.apiErrorMessage())) })
                .addTo(view.destroyDisposable)
    }

    fun hideEventFrom(ids: List<Int>) {
        val view = view ?: return
        cachedSelectedIds.clear()
        cachedSelectedIds.addAll(ids)
        eventModel.hideEventFrom(eventId, ids)
                .subscribe({
                    view.onUpdatedPrivacy()
                }, authErrorConsumer { view.onError(Exception(it.apiErrorMessage())) })
                .addTo(view.destroyDisposable)
    }
}
