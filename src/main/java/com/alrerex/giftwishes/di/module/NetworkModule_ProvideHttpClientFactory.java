/*
 * Dagger factory for the OkHttpClient that NetworkModule.provideHttpClient builds from a
 * PreferenceManager and a Cache. The constructor and create() only store the two providers, so
 * nothing is built until get() is called. Each get() then asks both providers again and passes
 * their results through proxyProvideHttpClient, which throws when the module returns null.
 */
package com.alrerex.giftwishes.di.module;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the "basicClient" OkHttpClient; the preferences are fetched before the cache.
 */
public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideHttpClientFactory(Provider<PreferenceManager> prefsProvider, Provider<Cache> cacheProvider) {
    this.prefsProvider = prefsProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(prefsProvider, cacheProvider);
  }

  public static OkHttpClient provideInstance(Provider<PreferenceManager> prefsProvider, Provider<Cache> cacheProvider) {
    // Java evaluates arguments left to right, so if the preferences provider throws, the cache
    // provider is never called.
    return proxyProvideHttpClient(prefsProvider.get(), cacheProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(Provider<PreferenceManager> prefsProvider, Provider<Cache> cacheProvider) {
    return new NetworkModule_ProvideHttpClientFactory(prefsProvider, cacheProvider);
  }

  public static OkHttpClient proxyProvideHttpClient(PreferenceManager prefs, Cache cache) {
    return Preconditions.checkNotNull(
        NetworkModule.provideHttpClient(prefs, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
