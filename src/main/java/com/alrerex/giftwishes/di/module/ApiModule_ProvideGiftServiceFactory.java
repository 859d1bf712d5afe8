/*
 * Yields a GiftService built by ApiModule.provideGiftService from a Retrofit fetched through
 * retrofitProvider. get() delegates to the static provideInstance, which delegates to
 * proxyProvideGiftService.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.gift.GiftService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideGiftServiceFactory implements Factory<GiftService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideGiftServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GiftService get() {
    return provideInstance(retrofitProvider);
  }

  public static GiftService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideGiftService(retrofitProvider.get());
  }

  public static ApiModule_ProvideGiftServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideGiftServiceFactory(retrofitProvider);
  }

  /**
   * Usable directly with an existing Retrofit, bypassing the Provider. It still throws a
   * NullPointerException if the module method returns null.
   */
  public static GiftService proxyProvideGiftService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideGiftService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
