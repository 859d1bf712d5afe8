package com.alrerex.giftwishes.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * NetworkModule.provideGson is static (on the companion), so no module is held; a single factory instance serves all.
 */
public final class NetworkModule_ProvideGsonFactory implements Factory<Gson> {
  private static final NetworkModule_ProvideGsonFactory INSTANCE = new NetworkModule_ProvideGsonFactory();

  public NetworkModule_ProvideGsonFactory() {
  }

  @Override
  public Gson get() {
    return provideInstance();
  }

  public static Gson provideInstance() {
    return proxyProvideGson();
  }

  public static NetworkModule_ProvideGsonFactory create() {
    return INSTANCE;
  }

  public static Gson proxyProvideGson() {
    return Preconditions.checkNotNull(
        NetworkModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
