/*
 * Supplies a LikeService: each get() requests a Retrofit from the stored Provider and returns
 * ApiModule.provideLikeService applied to it, failing with a NullPointerException when that
 * returns null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.like.LikeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideLikeServiceFactory implements Factory<LikeService> {
  /**
   * This is the only state held. It is final and assigned once in the constructor, so a factory
   * instance is tied to one Retrofit source for its lifetime.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideLikeServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LikeService get() {
    return provideInstance(retrofitProvider);
  }

  public static LikeService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideLikeService(retrofitProvider.get());
  }

  public static ApiModule_ProvideLikeServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideLikeServiceFactory(retrofitProvider);
  }

  public static LikeService proxyProvideLikeService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideLikeService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
