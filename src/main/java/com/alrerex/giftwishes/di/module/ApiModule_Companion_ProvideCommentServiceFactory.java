/*
 * Turns a Retrofit into a CommentService by calling provideCommentService on the stored Companion.
 * The factory holds only the Companion and a Retrofit provider. Every get() resolves the provider
 * through provideInstance and then goes through proxyProvideCommentService, which both invokes the
 * Companion and enforces a non-null result.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.comment.CommentService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideCommentServiceFactory implements Factory<CommentService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideCommentServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommentService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static CommentService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    // The provider is consulted here, on each get(), so whatever Retrofit it currently supplies is
    // the one used.
    return proxyProvideCommentService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideCommentServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideCommentServiceFactory(module, retrofitProvider);
  }

  public static CommentService proxyProvideCommentService(Companion instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideCommentService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
