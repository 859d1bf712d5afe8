/*
 * Supplies a ProfileService: get() forwards the held Retrofit Provider to provideInstance, which
 * fetches the Retrofit and lets proxyProvideProfileService call ApiModule.provideProfileService
 * and reject null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.profile.ProfileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideProfileServiceFactory implements Factory<ProfileService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideProfileServiceFactory(Provider<Retrofit> retrofitProvider) {
    // Stored without a null check, so a null Provider only fails later, with a
    // NullPointerException when get() calls it.
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileService get() {
    return provideInstance(retrofitProvider);
  }

  public static ProfileService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideProfileService(retrofitProvider.get());
  }

  public static ApiModule_ProvideProfileServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideProfileServiceFactory(retrofitProvider);
  }

  public static ProfileService proxyProvideProfileService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideProfileService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
