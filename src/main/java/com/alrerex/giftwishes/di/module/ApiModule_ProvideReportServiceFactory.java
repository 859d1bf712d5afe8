/*
 * Provides a ReportService by running a Retrofit from retrofitProvider through
 * ApiModule.provideReportService, with a null check on the result so injection never receives
 * null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.report.ReportService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideReportServiceFactory implements Factory<ReportService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideReportServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ReportService get() {
    // This instance method and the static provideInstance give the same result. The static form
    // serves callers that hold only the Provider, not a factory.
    return provideInstance(retrofitProvider);
  }

  public static ReportService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideReportService(retrofitProvider.get());
  }

  public static ApiModule_ProvideReportServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideReportServiceFactory(retrofitProvider);
  }

  public static ReportService proxyProvideReportService(Retrofit retrofit) {
    return Preconditions.checkNotNull(
        ApiModule.provideReportService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
