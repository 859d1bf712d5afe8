/*
 * Turns a Retrofit into a StoresService by way of the ApiModule companion's provideStoresService.
 * get forwards the stored companion and retrofitProvider to the static provideInstance. That
 * method takes one Retrofit from the provider per call and hands it to proxyProvideStoresService,
 * which returns the service or throws NullPointerException when it is null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.stores.StoresService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideStoresServiceFactory implements Factory<StoresService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideStoresServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoresService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static StoresService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideStoresService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideStoresServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideStoresServiceFactory(module, retrofitProvider);
  }

  /**
   * Takes the companion as a parameter instead of reading the stored field, so provideInstance and
   * direct callers go through the same code.
   */
  public static StoresService proxyProvideStoresService(Companion instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideStoresService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
