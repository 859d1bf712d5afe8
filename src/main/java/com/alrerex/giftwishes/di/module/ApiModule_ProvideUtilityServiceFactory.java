/*
 * Supplies a SettingsService, obtained from ApiModule.provideUtilityService with a Retrofit taken
 * from retrofitProvider. get() routes through provideInstance and proxyProvideUtilityService.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.settings.SettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The product type is SettingsService. The Utility wording appears only in the method names.
 */
public final class ApiModule_ProvideUtilityServiceFactory implements Factory<SettingsService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideUtilityServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SettingsService get() {
    return provideInstance(retrofitProvider);
  }

  public static SettingsService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideUtilityService(retrofitProvider.get());
  }

  public static ApiModule_ProvideUtilityServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideUtilityServiceFactory(retrofitProvider);
  }

  public static SettingsService proxyProvideUtilityService(Retrofit retrofit) {
    // Null results are refused with a NullPointerException, so no SettingsService injection site
    // gets null from this path.
    return Preconditions.checkNotNull(
        ApiModule.provideUtilityService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
