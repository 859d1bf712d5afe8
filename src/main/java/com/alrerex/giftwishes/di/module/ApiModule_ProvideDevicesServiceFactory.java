/*
 * Supplies a DevicesService: get() asks the Retrofit Provider for an instance and passes it
 * through provideInstance and proxyProvideDevicesService to ApiModule.provideDevicesService, whose
 * result must not be null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.fcm.DevicesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideDevicesServiceFactory implements Factory<DevicesService> {
  /**
   * This Provider is queried again on every get(). This class caches nothing, so any reuse of the
   * Retrofit or the service comes from this Provider or from whatever wraps the factory.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideDevicesServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DevicesService get() {
    return provideInstance(retrofitProvider);
  }

  public static DevicesService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideDevicesService(retrofitProvider.get());
  }

  public static ApiModule_ProvideDevicesServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideDevicesServiceFactory(retrofitProvider);
  }

  public static DevicesService proxyProvideDevicesService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideDevicesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
