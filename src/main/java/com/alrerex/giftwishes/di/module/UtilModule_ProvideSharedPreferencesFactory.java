/*
 * Dagger factory for the PreferenceManager that UtilModule.provideSharedPreferences builds. Each
 * get() asks the Context provider first and then the Gson provider. It passes both to the module
 * function through proxyProvideSharedPreferences, which throws on a null result. The module
 * declares that Context as @ApplicationContext and that Gson as @Named("basic"); the providers
 * here carry no qualifiers themselves.
 */
package com.alrerex.giftwishes.di.module;

import android.content.Context;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a PreferenceManager built from the application Context and the "basic" Gson.
 */
public final class UtilModule_ProvideSharedPreferencesFactory implements Factory<PreferenceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Only stores the providers; neither is asked for a value until get() runs.
   */
  public UtilModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PreferenceManager get() {
    return provideInstance(contextProvider, gsonProvider);
  }

  public static PreferenceManager provideInstance(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return proxyProvideSharedPreferences(contextProvider.get(), gsonProvider.get());
  }

  public static UtilModule_ProvideSharedPreferencesFactory create(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    return new UtilModule_ProvideSharedPreferencesFactory(contextProvider, gsonProvider);
  }

  public static PreferenceManager proxyProvideSharedPreferences(Context context, Gson gson) {
    // A null from provideSharedPreferences becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        UtilModule.provideSharedPreferences(context, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
