/*
 * Supplies a FriendService from the Companion's provideFriendService, given the Retrofit that the
 * stored provider returns when get() is called. Both get() and direct callers pass through
 * proxyProvideFriendService, where a null result is turned into a NullPointerException. create and
 * the constructor do no work beyond storing the two dependencies.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.friend.FriendService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideFriendServiceFactory implements Factory<FriendService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideFriendServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static FriendService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    // Resolving the provider here, not in the constructor, delays the Retrofit lookup until a
    // FriendService is actually requested.
    return proxyProvideFriendService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideFriendServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideFriendServiceFactory(module, retrofitProvider);
  }

  public static FriendService proxyProvideFriendService(Companion instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideFriendService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
