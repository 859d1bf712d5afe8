/*
 * Provides the Retrofit client that the ApiModule companion builds in provideNullsApiClient from
 * an OkHttpClient and a Gson. The factory keeps the companion and both providers. get forwards
 * them to provideInstance, which resolves the client and the Gson on each call and passes them to
 * proxyProvideNullsApiClient for construction and the null check.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.di.module.ApiModule.Companion;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideNullsApiClientFactory implements Factory<Retrofit> {
  private final Companion module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_Companion_ProvideNullsApiClientFactory(Companion module,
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
    return proxyProvideNullsApiClient(module, clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_Companion_ProvideNullsApiClientFactory create(Companion module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_Companion_ProvideNullsApiClientFactory(module, clientProvider, gsonProvider);
  }

  public static Retrofit proxyProvideNullsApiClient(Companion instance, OkHttpClient client,
      Gson gson) {
    // Preconditions.checkNotNull returns the value unchanged when it is present and otherwise
    // throws NullPointerException with this message, so a null Retrofit from provideNullsApiClient
    // fails at the moment of injection.
    return Preconditions.checkNotNull(instance.provideNullsApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
