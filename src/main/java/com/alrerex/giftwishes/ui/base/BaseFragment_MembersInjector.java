/*
 * Writes a PreferenceManager into the prefs field of a BaseFragment. injectMembers takes one value
 * from the stored provider per call and passes it to injectPrefs, which the fragment subclass
 * injectors also call directly for the same field.
 */
package com.alrerex.giftwishes.ui.base;

import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  public BaseFragment_MembersInjector(Provider<PreferenceManager> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<PreferenceManager> prefsProvider) {
    return new BaseFragment_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Public so injectors in other packages, such as the chat list injector, can reach it.
   */
  public static void injectPrefs(BaseFragment instance, PreferenceManager prefs) {
    instance.prefs = prefs;
  }
}
