/*
 * Produces a CurrencyService by handing a Retrofit from retrofitProvider to the static
 * ApiModule.provideCurrencyService. get goes through provideInstance, which resolves the Retrofit
 * on each call. It then calls proxyProvideCurrencyService, which throws NullPointerException if
 * the module returns null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.currency.CurrencyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideCurrencyServiceFactory implements Factory<CurrencyService> {
  /**
   * Which Retrofit this provider yields is decided outside the factory; the service is built from
   * whatever the provider returns at call time.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideCurrencyServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CurrencyService get() {
    return provideInstance(retrofitProvider);
  }

  public static CurrencyService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideCurrencyService(retrofitProvider.get());
  }

  public static ApiModule_ProvideCurrencyServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideCurrencyServiceFactory(retrofitProvider);
  }

  public static CurrencyService proxyProvideCurrencyService(Retrofit retrofit) {
    return Preconditions.checkNotNull(ApiModule.provideCurrencyService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
