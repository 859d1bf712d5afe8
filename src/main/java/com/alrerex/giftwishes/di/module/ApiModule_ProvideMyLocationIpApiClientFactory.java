/*
 * Builds the Retrofit client returned by ApiModule.provideMyLocationIpApiClient from an
 * OkHttpClient and a Gson, each taken from its own Provider at call time. The two Providers are
 * set once and never changed, and a null client from the module method is rejected before it can
 * be injected.
 */
package com.alrerex.giftwishes.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideMyLocationIpApiClientFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideMyLocationIpApiClientFactory(Provider<OkHttpClient> clientProvider,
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
    // The client Provider is read before the Gson Provider because arguments are evaluated left to
    // right.
    return proxyProvideMyLocationIpApiClient(clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_ProvideMyLocationIpApiClientFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideMyLocationIpApiClientFactory(clientProvider, gsonProvider);
  }

  public static Retrofit proxyProvideMyLocationIpApiClient(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNull(
        ApiModule.provideMyLocationIpApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
