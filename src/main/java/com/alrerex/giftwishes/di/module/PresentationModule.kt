package com.alrerex.giftwishes.di.module

import com.alrerex.giftwishes.di.scope.PresentationScope
import com.alrerex.giftwishes.ui.base.DialogProvider
import com.alrerex.giftwishes.ui.base.presentantion.PresentationComponentProvider
import dagger.Module
import dagger.Provides

/**
 * Built with the screen (an activity or a fragment) the presentation component serves.
 */
@Module
class PresentationModule(private val provider: PresentationComponentProvider) {

    @Provides
    @PresentationScope
    fun provideDialog(): DialogProvider = DialogProvider(provider)
}
