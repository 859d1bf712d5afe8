/*
 * Supplies a Retrofit client from the static ApiModule.provideCurrencyApiClient, which receives an
 * OkHttpClient and a Gson from the two stored providers. No module instance is needed. get calls
 * provideInstance, which resolves the client and then the Gson each time it runs.
 * proxyProvideCurrencyApiClient passes the Retrofit on only when it is non-null.
 */
package com.alrerex.giftwishes.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideCurrencyApiClientFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideCurrencyApiClientFactory(Provider<OkHttpClient> clientProvider,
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
    return proxyProvideCurrencyApiClient(clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_ProvideCurrencyApiClientFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideCurrencyApiClientFactory(clientProvider, gsonProvider);
  }

  public static Retrofit proxyProvideCurrencyApiClient(OkHttpClient client, Gson gson) {
    // A null from provideCurrencyApiClient surfaces here as a NullPointerException with the
    // @Provides message.
    return Preconditions.checkNotNull(ApiModule.provideCurrencyApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
