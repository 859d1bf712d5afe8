/*
 * Builds a Retrofit client for injection through the static ApiModule.provideApiClient, given an
 * OkHttpClient and a Gson from their providers. Unlike the companion factories above, no module
 * instance is stored or passed: the factory holds only the two providers. get resolves both on
 * each call through provideInstance, and proxyProvideApiClient throws NullPointerException if the
 * module method returns null.
 */
package com.alrerex.giftwishes.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideApiClientFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideApiClientFactory(Provider<OkHttpClient> clientProvider,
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
    return proxyProvideApiClient(clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_ProvideApiClientFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideApiClientFactory(clientProvider, gsonProvider);
  }

  public static Retrofit proxyProvideApiClient(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNull(ApiModule.provideApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
