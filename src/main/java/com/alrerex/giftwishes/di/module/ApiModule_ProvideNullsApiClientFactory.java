/*
 * Assembles a Retrofit through ApiModule.provideNullsApiClient, feeding it the OkHttpClient and
 * Gson that the two Providers currently return. Nothing is cached, so each get() asks both
 * Providers again and calls the module method again.
 */
package com.alrerex.giftwishes.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideNullsApiClientFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideNullsApiClientFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(clientProvider, gsonProvider);
  }

  public static Retrofit provideInstance(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return proxyProvideNullsApiClient(clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_ProvideNullsApiClientFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideNullsApiClientFactory(clientProvider, gsonProvider);
  }

  /**
   * Takes ready-made client and Gson objects for callers that already hold them. A null return
   * from the module method throws a NullPointerException with the message below.
   */
  public static Retrofit proxyProvideNullsApiClient(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNull(
        ApiModule.provideNullsApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
