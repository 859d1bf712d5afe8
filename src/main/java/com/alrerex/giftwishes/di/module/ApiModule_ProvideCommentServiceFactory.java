/*
 * Hands out a CommentService built by the static ApiModule.provideCommentService from a Retrofit
 * taken from retrofitProvider. create and the constructor store only that provider. get sends it
 * through provideInstance, which pulls a Retrofit at call time, and then
 * proxyProvideCommentService, which rejects a null result with a NullPointerException.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.comment.CommentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideCommentServiceFactory implements Factory<CommentService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideCommentServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommentService get() {
    return provideInstance(retrofitProvider);
  }

  public static CommentService provideInstance(Provider<Retrofit> retrofitProvider) {
    // The provider is queried here rather than in the constructor, so creating the factory does
    // not obtain a Retrofit.
    return proxyProvideCommentService(retrofitProvider.get());
  }

  public static ApiModule_ProvideCommentServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideCommentServiceFactory(retrofitProvider);
  }

  public static CommentService proxyProvideCommentService(Retrofit retrofit) {
    return Preconditions.checkNotNull(ApiModule.provideCommentService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
