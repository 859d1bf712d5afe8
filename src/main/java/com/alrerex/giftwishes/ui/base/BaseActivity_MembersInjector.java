/*
 * Writes a PreferenceManager into the prefs field of a BaseActivity. injectMembers takes one value
 * from the stored provider per call and hands it to injectPrefs, the static writer that the
 * injectors of subclasses also call for the same field.
 */
package com.alrerex.giftwishes.ui.base;

import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  public BaseActivity_MembersInjector(Provider<PreferenceManager> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<PreferenceManager> prefsProvider) {
    return new BaseActivity_MembersInjector(prefsProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Public and static so those subclass injectors can set prefs without holding this injector.
   */
  public static void injectPrefs(BaseActivity instance, PreferenceManager prefs) {
    instance.prefs = prefs;
  }
}
