/*
 * Defines a view type for the fragment below that adds nothing to BaseContract.View.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.main

import com.alrerex.giftwishes.ui.base.BaseContract

interface PrivacyStoryContract : BaseContract {

    interface View : BaseContract.View
}
