/*
 * Supplies a DonateService by taking a Retrofit from the held Provider and handing it to
 * ApiModule.provideDonationService. get() and the static provideInstance run the same chain, so
 * callers that hold only the Provider, not a factory object, can still build the service.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.donate.DonateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideDonationServiceFactory implements Factory<DonateService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideDonationServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DonateService get() {
    return provideInstance(retrofitProvider);
  }

  public static DonateService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideDonationService(retrofitProvider.get());
  }

  public static ApiModule_ProvideDonationServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideDonationServiceFactory(retrofitProvider);
  }

  public static DonateService proxyProvideDonationService(Retrofit retrofit) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so a null service never reaches an injection site.
    return Preconditions.checkNotNull(
        ApiModule.provideDonationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
