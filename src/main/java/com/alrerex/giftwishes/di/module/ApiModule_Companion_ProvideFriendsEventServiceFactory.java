/*
 * Produces a FriendEventService by passing a Retrofit, taken from the held provider on each get(),
 * to the Companion's provideFriendsEventService. get() forwards to provideInstance, which resolves
 * the provider, and on to proxyProvideFriendsEventService. That method invokes the Companion and
 * checks that the result is not null before returning it.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.event.FriendEventService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideFriendsEventServiceFactory implements Factory<FriendEventService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideFriendsEventServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendEventService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static FriendEventService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideFriendsEventService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideFriendsEventServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideFriendsEventServiceFactory(module, retrofitProvider);
  }

  public static FriendEventService proxyProvideFriendsEventService(Companion instance,
      Retrofit retrofit) {
    // checkNotNull throws a NullPointerException with this message if provideFriendsEventService
    // yields null, so no null FriendEventService is handed out.
    return Preconditions.checkNotNull(instance.provideFriendsEventService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
