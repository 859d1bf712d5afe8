/*
 * Produces the Retrofit returned by the Companion's provideCurrencyApiClient, which takes an
 * OkHttpClient and a Gson resolved from providers whenever get() is called. This factory also
 * yields Retrofit, so its result differs from the other Retrofit factories only in which Companion
 * method it calls. get() passes through provideInstance, which resolves both providers, and then
 * proxyProvideCurrencyApiClient, which calls the Companion and checks the result.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.di.module.ApiModule.Companion;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideCurrencyApiClientFactory implements Factory<Retrofit> {
  private final Companion module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_Companion_ProvideCurrencyApiClientFactory(Companion module,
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
    // The client is resolved before the Gson, and both are passed straight through without
    // changes.
    return proxyProvideCurrencyApiClient(module, clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_Companion_ProvideCurrencyApiClientFactory create(Companion module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_Companion_ProvideCurrencyApiClientFactory(module, clientProvider, gsonProvider);
  }

  public static Retrofit proxyProvideCurrencyApiClient(Companion instance, OkHttpClient client,
      Gson gson) {
    return Preconditions.checkNotNull(instance.provideCurrencyApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
