/*
 * Supplies a LocationService by passing a Retrofit from retrofitProvider to
 * ApiModule.provideMyLocationService. get(), provideInstance and proxyProvideMyLocationService
 * form a straight chain with no branching.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.location.LocationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideMyLocationServiceFactory implements Factory<LocationService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideMyLocationServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocationService get() {
    return provideInstance(retrofitProvider);
  }

  public static LocationService provideInstance(Provider<Retrofit> retrofitProvider) {
    // The Retrofit taken here is whichever one the creator of this factory bound to
    // retrofitProvider. This class does not choose among the Retrofit factories beside it.
    return proxyProvideMyLocationService(retrofitProvider.get());
  }

  public static ApiModule_ProvideMyLocationServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideMyLocationServiceFactory(retrofitProvider);
  }

  public static LocationService proxyProvideMyLocationService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideMyLocationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
