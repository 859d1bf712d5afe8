/*
 * Fetches the server's app version and, if it is any string other than the built-in "3.0.0", posts
 * a ForceUpdateEvent on the RxEventBus carrying the server's forceUpdateAndroid flag. The init
 * block field-injects the dependencies from the app component, so they are ready before
 * checkVersionForForceUpdate is called.
 */
package com.alrerex.giftwishes

import android.content.Context
import com.alrerex.giftwishes.data.model.settings.SettingsModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.di.qualifier.ApplicationContext
import com.alrerex.giftwishes.events.ForceUpdateEvent
import com.alrerex.giftwishes.events.RxEventBus
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class CheckForceUpdateAsync @Inject constructor(@ApplicationContext val context: Context) {

    @Inject lateinit var prefs: PreferenceManager
    @Inject lateinit var settingsModel: SettingsModel
    @Inject lateinit var rxEventBus: RxEventBus
    private var disposable: Disposable? = null

    init {
        App.get(context).appComponent.inject(this)
    }

    fun checkVersionForForceUpdate() {
        // A missing token becomes "", which ends the check before any request is made.
        val token = prefs.getObject("token", String::class.java) ?: ""
        if (token.isEmpty()) return
        // Each call overwrites the stored disposable, so only the latest subscription can be
        // disposed on error.
        disposable = settingsModel.getAppVersion()
            .subscribe({ appVersion ->
                if ("3.0.0" != appVersion.versionAndroid)
                    rxEventBus.post(ForceUpdateEvent(appVersion.forceUpdateAndroid))
            }, {
                it.printStackTrace()
                dispose()
            })
    }

    /**
     * Disposing async task
     */
    private fun dispose() {
        disposable?.dispose()
    }
}
