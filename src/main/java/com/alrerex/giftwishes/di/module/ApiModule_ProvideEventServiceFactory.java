/*
 * Supplies an EventService: get() takes a Retrofit from retrofitProvider and passes it through
 * proxyProvideEventService to ApiModule.provideEventService, rejecting a null result with a
 * NullPointerException.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.event.EventService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideEventServiceFactory implements Factory<EventService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideEventServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventService get() {
    return provideInstance(retrofitProvider);
  }

  public static EventService provideInstance(Provider<Retrofit> retrofitProvider) {
    // The Retrofit that arrives here is fixed by the Provider given to create or to the
    // constructor. Nothing here chooses among Retrofit clients.
    return proxyProvideEventService(retrofitProvider.get());
  }

  public static ApiModule_ProvideEventServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideEventServiceFactory(retrofitProvider);
  }

  public static EventService proxyProvideEventService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideEventService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
