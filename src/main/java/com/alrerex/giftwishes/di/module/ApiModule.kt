/*
 * Builds the Retrofit clients and Retrofit-generated API services that the rest of the app injects
 * through Dagger. Each Retrofit is a singleton keyed by a @Named qualifier. Each one uses the
 * OkHttpClient named "basicClient", a Gson converter and an RxJava2 call adapter built with
 * createAsync. Each service provider asks for one of these Retrofits by name, so the qualifier
 * decides which host a service calls. The "basicClient" client and the "basic" and "nulls" Gson
 * instances must be bound elsewhere in the same component, or Dagger fails at build time.
 */
package com.alrerex.giftwishes.di.module

import com.alrerex.giftwishes.data.model.auth.AuthService
import com.alrerex.giftwishes.data.model.chat.ChatService
import com.alrerex.giftwishes.data.model.comment.CommentService
import com.alrerex.giftwishes.data.model.currency.CurrencyService
import com.alrerex.giftwishes.data.model.donate.DonateService
import com.alrerex.giftwishes.data.model.event.EventService
import com.alrerex.giftwishes.data.model.event.FriendEventService
import com.alrerex.giftwishes.data.model.fcm.DevicesService
import com.alrerex.giftwishes.data.model.friend.FriendService
import com.alrerex.giftwishes.data.model.gift.GiftService
import com.alrerex.giftwishes.data.model.like.LikeService
import com.alrerex.giftwishes.data.model.location.LocationService
import com.alrerex.giftwishes.data.model.profile.ProfileService
import com.alrerex.giftwishes.data.model.report.ReportService
import com.alrerex.giftwishes.data.model.settings.SettingsService
import com.alrerex.giftwishes.data.model.stores.StoresService
import com.alrerex.giftwishes.data.model.support.SupportService
import com.alrerex.giftwishes.data.model.wallet.WalletService
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The class itself has no members; every binding lives in its companion object.
 */
@Module
class ApiModule {

    @Module
    companion object {

        private const val GIFT_MY_WISH_API_URL = "https://www.app-backend.example/"
        /**
         * This is a plain-http host used only by the "my_location" Retrofit. When the override
         * property is set, it is replaced like the others.
         */
        private const val MY_LOCATION_API_URL = "http://ip-api.com/"
        /**
         * This host is used only by the "newApi" Retrofit, which FriendEventService is created
         * from.
         */
        private const val NEW_API_URL = "https://events.app-backend.example/"

        /**
         * The system property "giftwishes.server" (e.g. "http://127.0.0.1:8089") points all three
         * hosts at that server; unset, the written host stays.
         */
        private fun hostOr(url: String): String =
                System.getProperty("giftwishes.server")?.takeIf { it.isNotBlank() }?.trimEnd('/')?.plus("/") ?: url

        // region Retrofits

        @JvmStatic
        @Singleton
        @Provides
        @Named("basic")
        fun provideApiClient(@Named("basicClient") client: OkHttpClient, @Named("basic") gson: Gson): Retrofit = Retrofit.Builder()
                .baseUrl(hostOr(GIFT_MY_WISH_API_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build()

        /**
         * The configuration is the same as "basic", but this is a separate singleton, so changing
         * its baseUrl moves only CurrencyService in this module.
         */
        @JvmStatic
        @Singleton
        @Provides
        @Named("currency")
        fun provideCurrencyApiClient(@Named("basicClient") client: OkHttpClient, @Named("basic") gson: Gson): Retrofit = Retrofit.Builder()
                .baseUrl(hostOr(GIFT_MY_WISH_API_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build()

        /**
         * This is the only Retrofit built on the location host. It shares the "basic" client and
         * Gson with the others.
         */
        @JvmStatic
        @Singleton
        @Provides
        @Named("my_location")
        fun provideMyLocationIpApiClient(@Named("basicClient") client: OkHttpClient, @Named("basic") gson: Gson): Retrofit = Retrofit.Builder()
                .baseUrl(hostOr(MY_LOCATION_API_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build()

        /**
         * It differs from "basic" only in taking the Gson named "nulls", so responses are parsed
         * with that Gson's settings.
         */
        @JvmStatic
        @Singleton
        @Provides
        @Named("nulls")
        fun provideNullsApiClient(@Named("basicClient") client: OkHttpClient, @Named("nulls") gson: Gson): Retrofit = Retrofit.Builder()
                .baseUrl(hostOr(GIFT_MY_WISH_API_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build()

        /**
         * It points at NEW_API_URL and still shares the same client and "basic" Gson.
         */
        @JvmStatic
        @Singleton
        @Provides
        @Named("newApi")
        fun provideEventApiClient(@Named("basicClient") client: OkHttpClient, @Named("basic") gson: Gson): Retrofit = Retrofit.Builder()
                .baseUrl(hostOr(NEW_API_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build()

        // endregion Retrofits

        // region Services

        @JvmStatic
        @Singleton
        @Provides
        fun provideFriendsEventService(@Named("newApi") retrofit: Retrofit): FriendEventService = retrofit.create(FriendEventService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideProfileService(@Named("basic") retrofit: Retrofit): ProfileService = retrofit.create(ProfileService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideEventService(@Named("basic") retrofit: Retrofit): EventService = retrofit.create(EventService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideGiftService(@Named("basic") retrofit: Retrofit): GiftService = retrofit.create(GiftService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideDonationService(@Named("basic") retrofit: Retrofit): DonateService = retrofit.create(DonateService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideFriendService(@Named("basic") retrofit: Retrofit): FriendService = retrofit.create(FriendService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideSupportService(@Named("basic") retrofit: Retrofit): SupportService = retrofit.create(SupportService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideWalletService(@Named("basic") retrofit: Retrofit): WalletService = retrofit.create(WalletService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideChatService(@Named("basic") retrofit: Retrofit): ChatService = retrofit.create(ChatService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideDevicesService(@Named("basic") retrofit: Retrofit): DevicesService = retrofit.create(DevicesService::class.java)

        /**
         * This is the only service in this module drawn from the "currency" Retrofit.
         */
        @JvmStatic
        @Singleton
        @Provides
        fun provideCurrencyService(@Named("currency") retrofit: Retrofit): CurrencyService = retrofit.create(CurrencyService::class.java)

        /**
         * This is the only service in this module drawn from the "my_location" Retrofit.
         */
        @JvmStatic
        @Singleton
        @Provides
        fun provideMyLocationService(@Named("my_location") retrofit: Retrofit): LocationService = retrofit.create(LocationService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideUtilityService(@Named("basic") retrofit: Retrofit): SettingsService = retrofit.create(SettingsService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideAuthService(@Named("basic") retrofit: Retrofit): AuthService = retrofit.create(AuthService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideLikeService(@Named("basic") retrofit: Retrofit): LikeService = retrofit.create(LikeService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideCommentService(@Named("basic") retrofit: Retrofit): CommentService = retrofit.create(CommentService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideStoresService(@Named("basic") retrofit: Retrofit): StoresService = retrofit.create(StoresService::class.java)

        @JvmStatic
        @Singleton
        @Provides
        fun provideReportService(@Named("basic") retrofit: Retrofit): ReportService = retrofit.create(ReportService::class.java)

        // endregion Services
    }
}
