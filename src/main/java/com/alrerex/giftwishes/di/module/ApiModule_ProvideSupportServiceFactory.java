/*
 * Provides a SupportService by fetching a Retrofit from retrofitProvider and passing it to
 * ApiModule.provideSupportService through provideInstance and proxyProvideSupportService.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.support.SupportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideSupportServiceFactory implements Factory<SupportService> {
  /**
   * Final, and read only inside get(). Each get() calls it again, so repeated injections can see
   * new Retrofit instances unless the Provider reuses one.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideSupportServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SupportService get() {
    return provideInstance(retrofitProvider);
  }

  public static SupportService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideSupportService(retrofitProvider.get());
  }

  public static ApiModule_ProvideSupportServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideSupportServiceFactory(retrofitProvider);
  }

  public static SupportService proxyProvideSupportService(Retrofit retrofit) {
    // Guards against a null from the module method. The message names the @Provides contract that
    // was broken.
    return Preconditions.checkNotNull(
        ApiModule.provideSupportService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
