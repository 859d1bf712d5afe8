/*
 * Yields a SupportService for injection, built by the ApiModule companion's provideSupportService
 * from a Retrofit supplied by retrofitProvider. create and the constructor store both references
 * without checking them. get drives provideInstance, which resolves the Retrofit, and then
 * proxyProvideSupportService, which calls the companion and requires a non-null result.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.support.SupportService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideSupportServiceFactory implements Factory<SupportService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * A null module or provider is accepted here. It only shows up later, as a NullPointerException
   * when get dereferences it.
   */
  public ApiModule_Companion_ProvideSupportServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SupportService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static SupportService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideSupportService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideSupportServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideSupportServiceFactory(module, retrofitProvider);
  }

  public static SupportService proxyProvideSupportService(Companion instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSupportService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
