/*
 * Provides a ChatService produced by the static ApiModule.provideChatService from a Retrofit drawn
 * from retrofitProvider. The chain from get through provideInstance to proxyProvideChatService
 * resolves the Retrofit again on each call. A null service is refused with a NullPointerException.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.chat.ChatService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideChatServiceFactory implements Factory<ChatService> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideChatServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatService get() {
    return provideInstance(retrofitProvider);
  }

  public static ChatService provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideChatService(retrofitProvider.get());
  }

  public static ApiModule_ProvideChatServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideChatServiceFactory(retrofitProvider);
  }

  /**
   * Can be called without a factory or provider when a Retrofit is already at hand; the null check
   * is the same.
   */
  public static ChatService proxyProvideChatService(Retrofit retrofit) {
    return Preconditions.checkNotNull(ApiModule.provideChatService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
