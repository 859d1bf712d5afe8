package com.alrerex.giftwishes.di.module

import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Like ApiModule, the providers are on the companion object.
 */
@Module
class NetworkModule {

    @Module
    companion object {

        private const val HTTP_CACHE_SIZE = 10L * 1024 * 1024
        private const val TIMEOUT_SECONDS = 30L

        /**
         * The app's Gson: fields that are null are left out of the JSON it writes.
         */
        @JvmStatic
        @Singleton
        @Provides
        @Named("basic")
        fun provideGson(): Gson = GsonBuilder()
                .setLenient()
                .create()

        /**
         * Writes null fields too, for requests where the backend must see a value cleared.
         */
        @JvmStatic
        @Singleton
        @Provides
        @Named("nulls")
        fun provideNullsGson(): Gson = GsonBuilder()
                .setLenient()
                .serializeNulls()
                .create()

        @JvmStatic
        @Singleton
        @Provides
        fun provideHttpCache(app: App): Cache = Cache(File(app.cacheDir, "http-cache"), HTTP_CACHE_SIZE)

        /**
         * Every request carries the signed-in user's token (stored under "token") as its
         * Authorization header, unless the request sets that header itself or no token is stored.
         */
        @JvmStatic
        @Singleton
        @Provides
        @Named("basicClient")
        fun provideHttpClient(prefs: PreferenceManager, cache: Cache): OkHttpClient = OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val request = chain.request()
                    val token = prefs.getObject("token", String::class.java) ?: ""
                    if (token.isEmpty() || request.header("Authorization") != null) {
                        chain.proceed(request)
                    } else {
                        chain.proceed(request.newBuilder()
                                .header("Authorization", "Bearer $token")
                                .build())
                    }
                }
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build()
    }
}
