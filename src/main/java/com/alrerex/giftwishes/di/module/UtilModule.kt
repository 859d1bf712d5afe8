/*
 * Dagger module whose bindings sit on the companion as @JvmStatic functions, so the generated
 * factories call them as UtilModule static methods without any UtilModule instance. It binds a
 * @Singleton RxEventBus and a @Singleton PreferenceManager built from the application Context and
 * the Gson named "basic".
 */
package com.alrerex.giftwishes.di.module

import android.content.Context
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.di.qualifier.ApplicationContext
import com.alrerex.giftwishes.events.RxEventBus
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class UtilModule {

    @Module
    companion object {

        /**
         * One bus for the whole app.
         */
        @JvmStatic
        @Singleton
        @Provides
        fun provideRxEventBus(): RxEventBus = RxEventBus()

        @JvmStatic
        @Singleton
        @Provides
        fun provideSharedPreferences(@ApplicationContext context: Context, @Named("basic") gson: Gson): PreferenceManager =
                PreferenceManager(context, gson)
    }
}
