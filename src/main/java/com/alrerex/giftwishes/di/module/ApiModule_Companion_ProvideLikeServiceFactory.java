/*
 * Supplies a LikeService for injection by asking the ApiModule companion's provideLikeService for
 * one, built from a Retrofit taken from retrofitProvider. The factory is obtained through create.
 * get delegates to the static provideInstance, which resolves the Retrofit and passes it to
 * proxyProvideLikeService, where a null result becomes a NullPointerException.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.like.LikeService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideLikeServiceFactory implements Factory<LikeService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideLikeServiceFactory(Companion module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LikeService get() {
    // Nothing is cached here: each call fetches a Retrofit from the provider and asks the
    // companion again.
    return provideInstance(module, retrofitProvider);
  }

  public static LikeService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideLikeService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideLikeServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideLikeServiceFactory(module, retrofitProvider);
  }

  public static LikeService proxyProvideLikeService(Companion instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideLikeService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
