/*
 * Hands out a LocationService by passing a Retrofit from retrofitProvider to the ApiModule
 * companion's provideMyLocationService. The factory is obtained through create. get runs through
 * provideInstance to proxyProvideMyLocationService, which returns the value only when it is
 * non-null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.location.LocationService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideMyLocationServiceFactory implements Factory<LocationService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideMyLocationServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocationService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static LocationService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideMyLocationService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideMyLocationServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideMyLocationServiceFactory(module, retrofitProvider);
  }

  /**
   * Being static and taking a plain Retrofit, this can be called without a factory instance or
   * provider. A null from the companion still raises NullPointerException with the fixed message.
   */
  public static LocationService proxyProvideMyLocationService(Companion instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideMyLocationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
