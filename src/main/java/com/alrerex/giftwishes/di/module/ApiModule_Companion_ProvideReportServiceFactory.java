/*
 * Supplies ReportService instances by running a Retrofit from retrofitProvider through the
 * ApiModule companion's provideReportService. create and the constructor only store the companion
 * and the provider, so nothing is built until get is called. get then goes through provideInstance
 * and proxyProvideReportService, and the latter throws NullPointerException if the companion
 * returns null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.report.ReportService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideReportServiceFactory implements Factory<ReportService> {
  private final Companion module;

  /**
   * Queried once per get call; this factory keeps no reference to the Retrofit it receives.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideReportServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReportService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static ReportService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideReportService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideReportServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideReportServiceFactory(module, retrofitProvider);
  }

  public static ReportService proxyProvideReportService(Companion instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideReportService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
