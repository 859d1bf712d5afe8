/*
 * Declares the app-wide Dagger component built from four modules; its @Singleton bindings live as
 * long as the component does. Each inject method fills the @Inject members of exactly the declared
 * type, and plusPresentationComponent opens a child scope that inherits these bindings.
 */
package com.alrerex.giftwishes.di.component

import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.CheckForceUpdateAsync
import com.alrerex.giftwishes.LastSeenAsync
import com.alrerex.giftwishes.OrdersAsync
import com.alrerex.giftwishes.UnreadChatsAsync
import com.alrerex.giftwishes.UnreadFriendsRequestsAsync
import com.alrerex.giftwishes.di.module.ApiModule
import com.alrerex.giftwishes.di.module.ApplicationModule
import com.alrerex.giftwishes.di.module.NetworkModule
import com.alrerex.giftwishes.di.module.UtilModule
import com.alrerex.giftwishes.fcm.FCMService
import com.alrerex.giftwishes.ui.base.BaseActivity
import com.alrerex.giftwishes.ui.dialogs.CommentEventDialog
import com.alrerex.giftwishes.ui.dialogs.FriendsListDialog
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [(ApplicationModule::class), (NetworkModule::class),
        (ApiModule::class), (UtilModule::class)])
interface ApplicationComponent {

    fun inject(app: App)
    fun inject(checkForceUpdateAsync: CheckForceUpdateAsync)
    fun inject(lastSeenAsync: LastSeenAsync)
    fun inject(ordersAsync: OrdersAsync)
    fun inject(unreadChatsAsync: UnreadChatsAsync)
    fun inject(unreadFriendsRequestsAsync: UnreadFriendsRequestsAsync)
    fun inject(fcmService: FCMService)
    fun inject(baseActivity: BaseActivity)
    fun inject(commentEventDialog: CommentEventDialog)
    fun inject(friendsListDialog: FriendsListDialog)
    fun inject(likesEventDialog: LikesEventDialog)
    fun inject(shareEventToDMDialog: ShareEventToDMDialog)

    /**
     * Each call returns a new builder, so each PresentationComponent built from it holds its own
     * scoped instances.
     */
    fun plusPresentationComponent(): PresentationComponent.Builder
}
