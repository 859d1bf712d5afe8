/*
 * Supplies a SettingsService, obtained from the ApiModule companion's provideUtilityService with a
 * Retrofit taken from retrofitProvider. The factory is typed by the SettingsService it returns,
 * while the companion method it calls is named provideUtilityService. get runs provideInstance,
 * which pulls the Retrofit, and then proxyProvideUtilityService, which returns the value only if
 * it is non-null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.settings.SettingsService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideUtilityServiceFactory implements Factory<SettingsService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideUtilityServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SettingsService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static SettingsService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideUtilityService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideUtilityServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideUtilityServiceFactory(module, retrofitProvider);
  }

  public static SettingsService proxyProvideUtilityService(Companion instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideUtilityService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
