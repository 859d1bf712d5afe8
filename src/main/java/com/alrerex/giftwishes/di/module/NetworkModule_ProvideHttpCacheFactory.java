/*
 * Dagger factory that turns a Provider<App> into an okhttp3 Cache. Each get() and
 * provideInstance() call asks the provider for the App again and passes it to
 * NetworkModule.provideHttpCache.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.App;
import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the HTTP cache in the App's cache directory.
 */
public final class NetworkModule_ProvideHttpCacheFactory implements Factory<Cache> {
  private final Provider<App> appProvider;

  public NetworkModule_ProvideHttpCacheFactory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Cache get() {
    return provideInstance(appProvider);
  }

  public static Cache provideInstance(Provider<App> appProvider) {
    return proxyProvideHttpCache(appProvider.get());
  }

  public static NetworkModule_ProvideHttpCacheFactory create(Provider<App> appProvider) {
    return new NetworkModule_ProvideHttpCacheFactory(appProvider);
  }

  /**
   * A null from provideHttpCache becomes a NullPointerException carrying the message below, so no
   * caller receives a null Cache.
   */
  public static Cache proxyProvideHttpCache(App app) {
    return Preconditions.checkNotNull(
        NetworkModule.provideHttpCache(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
