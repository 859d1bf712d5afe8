/*
 * Supplies SupportModel objects for dagger. The factory keeps the SupportService provider given to
 * create or its constructor, and each get() asks that provider for a service and wraps it in a new
 * SupportModel.
 */
package com.alrerex.giftwishes.data.model.support;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportModel_Factory implements Factory<SupportModel> {
  private final Provider<SupportService> serviceProvider;

  public SupportModel_Factory(Provider<SupportService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SupportModel get() {
    return provideInstance(serviceProvider);
  }

  public static SupportModel provideInstance(Provider<SupportService> serviceProvider) {
    return new SupportModel(serviceProvider.get());
  }

  public static SupportModel_Factory create(Provider<SupportService> serviceProvider) {
    return new SupportModel_Factory(serviceProvider);
  }

  public static SupportModel newSupportModel(SupportService service) {
    // This path serves callers that already hold a SupportService and need no provider.
    return new SupportModel(service);
  }
}
