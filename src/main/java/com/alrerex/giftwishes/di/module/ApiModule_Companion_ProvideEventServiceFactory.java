/*
 * Provides an EventService built by the Companion's provideEventService from a Retrofit. The
 * factory stores only the Companion and a Retrofit provider. get() resolves the provider in
 * provideInstance, then proxyProvideEventService calls the Companion and, via checkNotNull, makes
 * sure the caller never receives null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.event.EventService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideEventServiceFactory implements Factory<EventService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideEventServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static EventService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    // The Retrofit is fetched here, at get() time, so each call reads the provider again.
    return proxyProvideEventService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideEventServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideEventServiceFactory(module, retrofitProvider);
  }

  public static EventService proxyProvideEventService(Companion instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideEventService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
