/*
 * Declares the callbacks a hide-story-from view gets: friends loaded, friends empty, privacy
 * updated or an error.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory

import com.alrerex.giftwishes.ui.base.BaseContract

interface PrivacyStoryHideFromContract : BaseContract {
    interface View : BaseContract.View {
        fun onFriends()
        fun onFriendsEmpty()
        fun onUpdatedPrivacy()
        fun onError(t: Throwable)
    }
}
