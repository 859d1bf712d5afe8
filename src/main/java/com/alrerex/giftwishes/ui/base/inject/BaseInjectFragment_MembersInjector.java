/*
 * Fills the prefs and dialog fields of a BaseInjectFragment from two providers. The inherited
 * prefs field goes through BaseFragment_MembersInjector.injectPrefs, and the dialog field goes
 * through injectDialog here, which the chat list fragment injector also calls for its own dialog
 * field.
 */
package com.alrerex.giftwishes.ui.base.inject;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseInjectFragment_MembersInjector implements MembersInjector<BaseInjectFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  public BaseInjectFragment_MembersInjector(
      Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
  }

  public static MembersInjector<BaseInjectFragment> create(
      Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider) {
    return new BaseInjectFragment_MembersInjector(prefsProvider, dialogProvider);
  }

  /**
   * Prefs is set before dialog, matching the order used by the subclass injector.
   */
  @Override
  public void injectMembers(BaseInjectFragment instance) {
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    injectDialog(instance, dialogProvider.get());
  }

  /**
   * Public and static so subclass injectors in other packages can set the dialog field directly.
   */
  public static void injectDialog(BaseInjectFragment instance, DialogProvider dialog) {
    instance.dialog = dialog;
  }
}
