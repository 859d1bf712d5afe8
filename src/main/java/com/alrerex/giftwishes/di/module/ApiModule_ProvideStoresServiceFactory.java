/*
 * Supplies a StoresService: the Retrofit that retrofitProvider returns at call time goes to
 * ApiModule.provideStoresService, and a null result is turned into a NullPointerException.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.stores.StoresService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideStoresServiceFactory implements Factory<StoresService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideStoresServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoresService get() {
    return provideInstance(retrofitProvider);
  }

  public static StoresService provideInstance(Provider<Retrofit> retrofitProvider) {
    // Any exception thrown by the Provider, such as a failure while building the Retrofit,
    // propagates unchanged because nothing here catches it.
    return proxyProvideStoresService(retrofitProvider.get());
  }

  public static ApiModule_ProvideStoresServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideStoresServiceFactory(retrofitProvider);
  }

  public static StoresService proxyProvideStoresService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideStoresService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
