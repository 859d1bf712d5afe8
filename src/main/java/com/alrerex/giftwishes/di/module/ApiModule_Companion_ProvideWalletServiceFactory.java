/*
 * Provides a WalletService by passing a Retrofit from retrofitProvider into the ApiModule
 * companion's provideWalletService. Each get call goes through provideInstance, which resolves the
 * Retrofit at that moment. It then calls proxyProvideWalletService, which invokes the companion
 * and throws NullPointerException instead of returning null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.wallet.WalletService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideWalletServiceFactory implements Factory<WalletService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideWalletServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WalletService get() {
    // get does nothing of its own; all the work is in the static methods, which can also be called
    // without an instance.
    return provideInstance(module, retrofitProvider);
  }

  public static WalletService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideWalletService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideWalletServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideWalletServiceFactory(module, retrofitProvider);
  }

  public static WalletService proxyProvideWalletService(Companion instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideWalletService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
