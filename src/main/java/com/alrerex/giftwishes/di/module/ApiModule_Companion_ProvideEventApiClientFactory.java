/*
 * Builds the Retrofit that the Companion's provideEventApiClient returns from an OkHttpClient and
 * a Gson, both drawn from the held providers only when get() runs. get() hands the three
 * dependencies to provideInstance, which resolves the two providers and calls
 * proxyProvideEventApiClient. That method invokes the Companion and rejects null. Callers with
 * ready values can call proxyProvideEventApiClient directly and skip the providers.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.di.module.ApiModule.Companion;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideEventApiClientFactory implements Factory<Retrofit> {
  private final Companion module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_Companion_ProvideEventApiClientFactory(Companion module,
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
    return proxyProvideEventApiClient(module, clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_Companion_ProvideEventApiClientFactory create(Companion module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new ApiModule_Companion_ProvideEventApiClientFactory(module, clientProvider, gsonProvider);
  }

  public static Retrofit proxyProvideEventApiClient(Companion instance, OkHttpClient client,
      Gson gson) {
    // A null from provideEventApiClient raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideEventApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
