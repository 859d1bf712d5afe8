/*
 * Creates PreferenceManager objects from an Android Context and a Gson instance, both taken from
 * providers held by the factory only when needed. get() forwards the stored providers to the
 * static provideInstance. newPreferenceManager accepts ready values for callers outside the
 * provider graph.
 */
package com.alrerex.giftwishes.data.preference;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceManager_Factory implements Factory<PreferenceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsProvider;

  public PreferenceManager_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsProvider) {
    this.contextProvider = contextProvider;
    this.gsProvider = gsProvider;
  }

  @Override
  public PreferenceManager get() {
    return provideInstance(contextProvider, gsProvider);
  }

  public static PreferenceManager provideInstance(Provider<Context> contextProvider,
      Provider<Gson> gsProvider) {
    // Context is fetched before Gson, matching the constructor's parameter order, and each call
    // yields a new PreferenceManager.
    return new PreferenceManager(contextProvider.get(), gsProvider.get());
  }

  public static PreferenceManager_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsProvider) {
    return new PreferenceManager_Factory(contextProvider, gsProvider);
  }

  public static PreferenceManager newPreferenceManager(Context context, Gson gs) {
    return new PreferenceManager(context, gs);
  }
}
