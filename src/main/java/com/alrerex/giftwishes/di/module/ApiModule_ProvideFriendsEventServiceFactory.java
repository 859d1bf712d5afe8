/*
 * Supplies a FriendEventService: the Retrofit obtained from retrofitProvider is handed to
 * ApiModule.provideFriendsEventService, and the result is returned only if it is non-null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.event.FriendEventService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideFriendsEventServiceFactory implements Factory<FriendEventService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideFriendsEventServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendEventService get() {
    return provideInstance(retrofitProvider);
  }

  public static FriendEventService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideFriendsEventService(retrofitProvider.get());
  }

  /**
   * Equivalent to calling the constructor. The Provider is stored as given and not read until
   * get() runs, so creating the factory triggers no Retrofit lookup.
   */
  public static ApiModule_ProvideFriendsEventServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideFriendsEventServiceFactory(retrofitProvider);
  }

  public static FriendEventService proxyProvideFriendsEventService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideFriendsEventService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
