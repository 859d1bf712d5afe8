/*
 * Process-wide entry point that keeps a static reference to itself, owns the Dagger component
 * provider and the Room database, and in onCreate starts Firebase Analytics, Firebase Messaging
 * and Facebook SDK auto-init, then bundled EmojiCompat. It observes the process lifecycle, so
 * ON_START and ON_STOP both report presence through LastSeenAsync, and only ON_START also
 * refreshes the unread chat and friend-request counters. When the internet status callback reports
 * true, orders are synced.
 */
package com.alrerex.giftwishes

import android.app.Application
import android.content.Context
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.Room
import com.alrerex.DaggerComponentProvider
import com.alrerex.giftwishes.data.AppDatabase
import com.alrerex.giftwishes.data.network.InternetAvailableLiveData
import com.alrerex.giftwishes.data.network.observeInternetStatus
import com.facebook.FacebookSdk
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber

class App: Application(), LifecycleObserver {

    companion object {
        /**
         * Assigned in init, so it is set as soon as the instance is constructed, before onCreate
         * runs.
         */
        internal lateinit var app: App
        /**
         * Works with any Context because it goes through applicationContext, which must be this
         * App.
         */
        operator fun get(context: Context) = (context.applicationContext as App).componentProvider
    }

    lateinit var database: AppDatabase

    init {
        app = this
    }

    /**
     * Created eagerly with the object, but the component itself is only built on the first
     * appComponent read.
     */
    private val componentProvider: DaggerComponentProvider = DaggerComponentProvider(this)

    override fun onCreate() {
        super.onCreate()

        // Registration is what routes ON_START and ON_STOP to the annotated methods below; these
        // events fire for the whole process, not per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        FirebaseAnalytics.getInstance(this)

        FirebaseMessaging.getInstance().isAutoInitEnabled = true

        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()

        // With fallbackToDestructiveMigration, a schema version change without a migration drops
        // and recreates the tables, losing locally stored data.
        database = Room.databaseBuilder(this,
            AppDatabase::class.java,
            "db-gift-my-wish"
        ).fallbackToDestructiveMigration().build()

        InternetAvailableLiveData(this)
        observeInternetStatus {
            if (it) OrdersAsync(this).syncOrders()
        }

        val configBundled = BundledEmojiCompatConfig(this)
        EmojiCompat.init(configBundled.setReplaceAll(true))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        Timber.e("AppController, Foreground")
        isAppInBackground(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        Timber.e("AppController, Background")
        isAppInBackground(true)
    }

    /**
     * The parameter is true when going to background; presence is sent in both cases, counters
     * only when coming to foreground.
     */
    private fun isAppInBackground(boolean: Boolean) {
        LastSeenAsync(this).sendLastSeen(boolean)
        if (!boolean) {
            UnreadChatsAsync(this).updateUnreadChatsCounter()
            UnreadFriendsRequestsAsync(this).updateUnreadFriendsRequestsCounter()
        }
    }
}
