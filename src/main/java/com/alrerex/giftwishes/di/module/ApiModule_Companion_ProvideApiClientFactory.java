/*
 * Yields the Retrofit object built by the Companion's provideApiClient method, fed with an
 * OkHttpClient and a Gson drawn from providers at call time. get() calls provideInstance, which
 * resolves both providers and hands them to proxyProvideApiClient, which invokes the Companion and
 * rejects a null result. create and the constructor only store the three dependencies.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.di.module.ApiModule.Companion;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideApiClientFactory implements Factory<Retrofit> {
  /**
   * The Companion receiver whose provideApiClient builds the Retrofit; the factory never replaces
   * it.
   */
  private final Companion module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_Companion_ProvideApiClientFactory(Companion module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, clientProvider, gsonProvider);
  }

  public static Retrofit provideInstance(Companion module, Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return proxyProvideApiClient(module, clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_Companion_ProvideApiClientFactory create(Companion module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_Companion_ProvideApiClientFactory(module, clientProvider, gsonProvider);
  }

  public static Retrofit proxyProvideApiClient(Companion instance, OkHttpClient client, Gson gson) {
    // checkNotNull throws a NullPointerException carrying this message when provideApiClient
    // returns null, so callers of get() never see null.
    return Preconditions.checkNotNull(instance.provideApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
