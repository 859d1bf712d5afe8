/*
 * Presenter with an injectable no-argument constructor that adds nothing to BasePresenter.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.main

import com.alrerex.giftwishes.ui.base.BasePresenter

import javax.inject.Inject

class PrivacyStoryPresenter @Inject constructor()
    : BasePresenter<PrivacyStoryContract.View>()
