/*
 * Supplies a WalletService: get() takes a Retrofit from retrofitProvider and returns what
 * ApiModule.provideWalletService builds from it, after checking that it is not null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.wallet.WalletService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideWalletServiceFactory implements Factory<WalletService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideWalletServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WalletService get() {
    return provideInstance(retrofitProvider);
  }

  public static WalletService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideWalletService(retrofitProvider.get());
  }

  public static ApiModule_ProvideWalletServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    // Static equivalent of the constructor. It stores the Provider and reads nothing, so no
    // Retrofit is built until get() runs.
    return new ApiModule_ProvideWalletServiceFactory(retrofitProvider);
  }

  public static WalletService proxyProvideWalletService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideWalletService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
