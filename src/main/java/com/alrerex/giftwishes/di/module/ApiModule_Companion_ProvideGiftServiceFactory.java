/*
 * Obtains a GiftService from the Companion's provideGiftService using a Retrofit from the stored
 * provider. The constructor and create only record the Companion and provider. The Retrofit lookup
 * and the Companion call happen when get() runs, through provideInstance and then
 * proxyProvideGiftService, which applies the non-null check.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.gift.GiftService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideGiftServiceFactory implements Factory<GiftService> {
  /**
   * Receiver for provideGiftService, kept for the factory's lifetime.
   */
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideGiftServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GiftService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static GiftService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideGiftService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideGiftServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideGiftServiceFactory(module, retrofitProvider);
  }

  public static GiftService proxyProvideGiftService(Companion instance, Retrofit retrofit) {
    // A null GiftService from the Companion becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideGiftService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
