/*
 * Fills the prefs and dialog fields of a BaseInjectActivity from two providers. The inherited
 * prefs field goes through BaseActivity_MembersInjector.injectPrefs, and the dialog field goes
 * through injectDialog here, which the login activity injector also calls for its own dialog
 * field.
 */
package com.alrerex.giftwishes.ui.base.inject;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectActivity_MembersInjector implements MembersInjector<BaseInjectActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  public BaseInjectActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
  }

  public static MembersInjector<BaseInjectActivity> create(
      Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider) {
    return new BaseInjectActivity_MembersInjector(prefsProvider, dialogProvider);
  }

  /**
   * Prefs is set before dialog, matching the order used by the subclass injector.
   */
  @Override
  public void injectMembers(BaseInjectActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    injectDialog(instance, dialogProvider.get());
  }

  /**
   * Public and static so injectors of subclasses in other packages can set the dialog field
   * directly.
   */
  public static void injectDialog(BaseInjectActivity instance, DialogProvider dialog) {
    instance.dialog = dialog;
  }
}
