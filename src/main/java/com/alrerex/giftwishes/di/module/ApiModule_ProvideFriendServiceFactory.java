/*
 * Produces a FriendService for injection by chaining get(), provideInstance and
 * proxyProvideFriendService down to ApiModule.provideFriendService, using a Retrofit drawn from
 * the held Provider.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.friend.FriendService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideFriendServiceFactory implements Factory<FriendService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideFriendServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendService get() {
    return provideInstance(retrofitProvider);
  }

  public static FriendService provideInstance(Provider<Retrofit> retrofitProvider) {
    // Each call does a fresh Provider lookup. Whether that yields the same Retrofit each time is
    // decided by the Provider, not here.
    return proxyProvideFriendService(retrofitProvider.get());
  }

  public static ApiModule_ProvideFriendServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideFriendServiceFactory(retrofitProvider);
  }

  public static FriendService proxyProvideFriendService(Retrofit retrofit) {
    // Non-null is enforced here: a null from the module method becomes a NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        ApiModule.provideFriendService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
