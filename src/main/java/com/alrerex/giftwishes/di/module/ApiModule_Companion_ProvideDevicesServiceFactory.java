/*
 * Supplies a DevicesService made by the Companion's provideDevicesService from a Retrofit. The
 * Retrofit provider is read only inside provideInstance, so building the factory via create does
 * not resolve it; get() does. After that, proxyProvideDevicesService calls the Companion and
 * refuses a null service.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.fcm.DevicesService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideDevicesServiceFactory implements Factory<DevicesService> {
  private final Companion module;

  /**
   * Queried once per get(), this provider is the only source of the Retrofit this factory uses.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideDevicesServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DevicesService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static DevicesService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideDevicesService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideDevicesServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideDevicesServiceFactory(module, retrofitProvider);
  }

  public static DevicesService proxyProvideDevicesService(Companion instance, Retrofit retrofit) {
    // A null result triggers a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideDevicesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
