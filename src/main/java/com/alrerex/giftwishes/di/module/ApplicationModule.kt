/*
 * Binds the App passed to the constructor into the graph, both as App and as a Context qualified
 * with @ApplicationContext.
 */
package com.alrerex.giftwishes.di.module

import android.content.Context
import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.di.qualifier.ApplicationContext
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApplicationModule(private val app: App) {

    /**
     * Returns the same app object as provideApplication, typed as Context.
     */
    @Provides
    @Singleton
    @ApplicationContext
    fun provideApplicationContext(): Context = app

    @Provides
    @Singleton
    fun provideApplication(): App = app

}
