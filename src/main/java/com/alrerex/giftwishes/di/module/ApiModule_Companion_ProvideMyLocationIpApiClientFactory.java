/*
 * Builds the Retrofit client named MyLocationIpApiClient for injection by handing an OkHttpClient
 * and a Gson, each from its own provider, to the ApiModule companion's
 * provideMyLocationIpApiClient. get and the static provideInstance resolve both providers on every
 * call. proxyProvideMyLocationIpApiClient rejects a null Retrofit with a NullPointerException
 * carrying the @Provides message.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.di.module.ApiModule.Companion;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideMyLocationIpApiClientFactory implements Factory<Retrofit> {
  private final Companion module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_Companion_ProvideMyLocationIpApiClientFactory(Companion module,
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
    // Java evaluates arguments left to right, so the OkHttpClient provider is queried before the
    // Gson provider; if the first throws, the second is never called.
    return proxyProvideMyLocationIpApiClient(module, clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_Companion_ProvideMyLocationIpApiClientFactory create(Companion module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_Companion_ProvideMyLocationIpApiClientFactory(module, clientProvider, gsonProvider);
  }

  public static Retrofit proxyProvideMyLocationIpApiClient(Companion instance, OkHttpClient client,
      Gson gson) {
    return Preconditions.checkNotNull(instance.provideMyLocationIpApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
