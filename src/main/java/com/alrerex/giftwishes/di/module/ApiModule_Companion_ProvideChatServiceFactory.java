/*
 * Supplies a ChatService by asking the held Companion to build one from a Retrofit. The Retrofit
 * is pulled from its provider each time get() runs, not when create or the constructor stores the
 * provider. proxyProvideChatService is the shared static path for get() and for direct callers
 * that already have a Retrofit.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.model.chat.ChatService;
import com.alrerex.giftwishes.di.module.ApiModule.Companion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_Companion_ProvideChatServiceFactory implements Factory<ChatService> {
  private final Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_Companion_ProvideChatServiceFactory(Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static ChatService provideInstance(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideChatService(module, retrofitProvider.get());
  }

  public static ApiModule_Companion_ProvideChatServiceFactory create(Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_Companion_ProvideChatServiceFactory(module, retrofitProvider);
  }

  public static ChatService proxyProvideChatService(Companion instance, Retrofit retrofit) {
    // Fails fast with a NullPointerException if provideChatService returns null, so no null
    // ChatService is handed out.
    return Preconditions.checkNotNull(instance.provideChatService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
