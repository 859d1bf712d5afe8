/*
 * Produces a ProfileService for injection from the ApiModule companion's provideProfileService,
 * fed with a Retrofit obtained through retrofitProvider. The call chain runs from get to
 * provideInstance to proxyProvideProfileService. Only the last step touches the companion, and it
 * refuses a null result.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.profile.ProfileService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideProfileServiceFactory implements Factory<ProfileService> {
  /**
   * The companion whose provideProfileService builds the service; it is held as given and used on
   * every get.
   */
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideProfileServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static ProfileService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    // The Retrofit is resolved here, when the service is requested, not when the factory is
    // created.
    return proxyProvideProfileService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideProfileServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideProfileServiceFactory(module, retrofitProvider);
  }

  public static ProfileService proxyProvideProfileService(Companion instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideProfileService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
