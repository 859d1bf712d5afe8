/*
 * Dagger factory for the Gson that NetworkModule.provideNullsGson builds. It holds no state, so
 * create() hands out the shared INSTANCE, while each get() calls the module method again.
 */
package com.alrerex.giftwishes.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the "nulls" Gson from the static NetworkModule.provideNullsGson.
 */
public final class NetworkModule_ProvideNullsGsonFactory implements Factory<Gson> {
  private static final NetworkModule_ProvideNullsGsonFactory INSTANCE = new NetworkModule_ProvideNullsGsonFactory();

  public NetworkModule_ProvideNullsGsonFactory() {
  }

  @Override
  public Gson get() {
    return provideInstance();
  }

  public static Gson provideInstance() {
    return proxyProvideNullsGson();
  }

  public static NetworkModule_ProvideNullsGsonFactory create() {
    return INSTANCE;
  }

  /**
   * A null from provideNullsGson becomes a NullPointerException with the message below, never a
   * null binding.
   */
  public static Gson proxyProvideNullsGson() {
    return Preconditions.checkNotNull(
        NetworkModule.provideNullsGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
