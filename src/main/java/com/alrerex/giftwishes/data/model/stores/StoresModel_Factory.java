/*
 * Hands out StoresModel objects through dagger's Factory contract. get() takes a StoresService
 * from the held provider and passes it to the StoresModel constructor. newStoresModel does the
 * same for a caller that already holds a service.
 */
package com.alrerex.giftwishes.data.model.stores;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresModel_Factory implements Factory<StoresModel> {
  private final Provider<StoresService> serviceProvider;

  public StoresModel_Factory(Provider<StoresService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public StoresModel get() {
    return provideInstance(serviceProvider);
  }

  public static StoresModel provideInstance(Provider<StoresService> serviceProvider) {
    // A new StoresModel is built on each call, and nothing is cached here.
    return new StoresModel(serviceProvider.get());
  }

  public static StoresModel_Factory create(Provider<StoresService> serviceProvider) {
    return new StoresModel_Factory(serviceProvider);
  }

  public static StoresModel newStoresModel(StoresService service) {
    return new StoresModel(service);
  }
}
