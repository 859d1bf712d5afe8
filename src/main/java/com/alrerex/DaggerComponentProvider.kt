/*
 * Builds the Dagger application component on first read of appComponent, passing ApplicationModule
 * the App, and returns that same cached instance on every later read.
 */
package com.alrerex

import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.di.component.ApplicationComponent
import com.alrerex.giftwishes.di.component.DaggerApplicationComponent
import com.alrerex.giftwishes.di.module.ApplicationModule

class DaggerComponentProvider(val app: App) {

    /**
     * Stays null until the first appComponent read, which fills it, so the !! in the getter cannot
     * fail.
     */
    private var _appComponent: ApplicationComponent? = null
    val appComponent: ApplicationComponent
        get() {
            if (_appComponent == null) {
                _appComponent = DaggerApplicationComponent.builder()
                                .applicationModule(ApplicationModule(app))
                                .build()
            }
            return _appComponent!!
        }
}
