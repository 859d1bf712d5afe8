/*
 * Obtains a CurrencyService from the Companion's provideCurrencyService, handing it a Retrofit
 * that the held provider resolves when get() runs. get() and any direct caller both end up in
 * proxyProvideCurrencyService, so the non-null check applies to both routes. create and the
 * constructor simply keep the Companion and the provider.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.currency.CurrencyService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideCurrencyServiceFactory implements Factory<CurrencyService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideCurrencyServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CurrencyService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static CurrencyService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideCurrencyService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideCurrencyServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideCurrencyServiceFactory(module, retrofitProvider);
  }

  public static CurrencyService proxyProvideCurrencyService(Companion instance,
      Retrofit retrofit) {
    // If provideCurrencyService returns null, checkNotNull throws a NullPointerException with this
    // message rather than returning the null.
    return Preconditions.checkNotNull(instance.provideCurrencyService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
