/*
 * Creates an AuthService from a Retrofit by calling the static ApiModule.provideAuthService, with
 * no module instance involved. get passes the stored retrofitProvider to provideInstance, which
 * resolves one Retrofit per call. proxyProvideAuthService then returns the service or throws
 * NullPointerException when it is null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.auth.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  /**
   * The only state the factory keeps; it is read on every get.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAuthServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthService get() {
    return provideInstance(retrofitProvider);
  }

  public static AuthService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideAuthService(retrofitProvider.get());
  }

  public static ApiModule_ProvideAuthServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAuthServiceFactory(retrofitProvider);
  }

  public static AuthService proxyProvideAuthService(Retrofit retrofit) {
    return Preconditions.checkNotNull(ApiModule.provideAuthService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
