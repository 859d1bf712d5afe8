/*
 * Declares the view callbacks for the search-friends screen, extending BaseContract.
 */
package com.alrerex.giftwishes.ui.searchFriends

import com.alrerex.giftwishes.ui.base.BaseContract

interface SearchFriendsContract : BaseContract {

    interface View: BaseContract.View {
        fun searched()
        fun empty()
    }
}
