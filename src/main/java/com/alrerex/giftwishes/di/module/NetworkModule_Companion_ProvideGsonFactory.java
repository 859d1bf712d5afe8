/*
 * Supplies a Gson by calling provideGson on the NetworkModule.Companion object that the factory
 * holds, where the factories beside it call static ApiModule methods. The result must not be null.
 */
package com.alrerex.giftwishes.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_Companion_ProvideGsonFactory implements Factory<Gson> {
  private final NetworkModule.Companion module;

  public NetworkModule_Companion_ProvideGsonFactory(NetworkModule.Companion module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(NetworkModule.Companion module) {
    return proxyProvideGson(module);
  }

  public static NetworkModule_Companion_ProvideGsonFactory create(NetworkModule.Companion module) {
    return new NetworkModule_Companion_ProvideGsonFactory(module);
  }

  public static Gson proxyProvideGson(NetworkModule.Companion instance) {
    // provideGson is an instance method, so a null module stored at construction fails here with a
    // NullPointerException before the check runs.
    return Preconditions.checkNotNull(
        instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
