/*
 * Provides the AuthService returned by the Companion's provideAuthService, given a Retrofit from
 * the stored provider. get() defers to provideInstance, which fetches the Retrofit only when
 * called. It passes that Retrofit with the Companion to proxyProvideAuthService, the single place
 * the result is checked for null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.auth.AuthService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideAuthServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static AuthService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideAuthService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideAuthServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideAuthServiceFactory(module, retrofitProvider);
  }

  public static AuthService proxyProvideAuthService(Companion instance, Retrofit retrofit) {
    // A null from provideAuthService becomes a NullPointerException with this message instead of a
    // null AuthService reaching the caller.
    return Preconditions.checkNotNull(instance.provideAuthService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
