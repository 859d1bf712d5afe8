/*
 * Builds WalletModel objects on demand, asking the stored provider for the WalletService
 * dependency at the moment get() runs rather than when the factory is created.
 */
package com.alrerex.giftwishes.data.model.wallet;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletModel_Factory implements Factory<WalletModel> {
  private final Provider<WalletService> serviceProvider;

  public WalletModel_Factory(Provider<WalletService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public WalletModel get() {
    return provideInstance(serviceProvider);
  }

  public static WalletModel provideInstance(Provider<WalletService> serviceProvider) {
    // The provider is asked again on every call, so two get() calls produce two separate
    // WalletModel objects.
    return new WalletModel(serviceProvider.get());
  }

  public static WalletModel_Factory create(Provider<WalletService> serviceProvider) {
    return new WalletModel_Factory(serviceProvider);
  }

  public static WalletModel newWalletModel(WalletService service) {
    return new WalletModel(service);
  }
}
