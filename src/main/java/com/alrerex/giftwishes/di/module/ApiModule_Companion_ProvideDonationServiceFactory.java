/*
 * Produces a DonateService by calling provideDonationService on the held Companion with a Retrofit
 * taken from its provider at get() time. get() delegates to provideInstance, which resolves the
 * Retrofit. It then goes to proxyProvideDonationService, which returns the Companion's result
 * after a null check.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.donate.DonateService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideDonationServiceFactory implements Factory<DonateService> {
  private final Companion module;

  /**
   * Resolved on every get(); the factory keeps no Retrofit of its own.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideDonationServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DonateService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static DonateService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideDonationService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideDonationServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideDonationServiceFactory(module, retrofitProvider);
  }

  public static DonateService proxyProvideDonationService(Companion instance,
      Retrofit retrofit) {
    // checkNotNull turns a null from provideDonationService into a NullPointerException with this
    // message, so get() never returns null.
    return Preconditions.checkNotNull(instance.provideDonationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
