/*
 * Builds a Retrofit for the event API by pulling an OkHttpClient and a Gson from their Providers
 * and passing both to ApiModule.provideEventApiClient. get() and provideInstance repeat the whole
 * lookup on each call, because no built client is kept here.
 */
package com.alrerex.giftwishes.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideEventApiClientFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideEventApiClientFactory(Provider<OkHttpClient> clientProvider,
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
    // Java evaluates arguments left to right, so the OkHttpClient is requested before the Gson. If
    // the client Provider throws, the Gson Provider is never asked.
    return proxyProvideEventApiClient(clientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_ProvideEventApiClientFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideEventApiClientFactory(clientProvider, gsonProvider);
  }

  public static Retrofit proxyProvideEventApiClient(OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNull(
        ApiModule.provideEventApiClient(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
