/*
 * Fills the two base-class fields of a CropImageActivity, the preference manager and the dialog
 * provider. Both providers are held from construction or create() and resolved only in
 * injectMembers(). The activity declares no injected fields of its own here.
 */
package com.alrerex.giftwishes.ui.main.profile;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class CropImageActivity_MembersInjector implements MembersInjector<CropImageActivity> {
  private final Provider<PreferenceManager> prefsProvider;
  private final Provider<DialogProvider> dialogProvider;

  public CropImageActivity_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
  }

  public static MembersInjector<CropImageActivity> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider) {
    return new CropImageActivity_MembersInjector(prefsProvider, dialogProvider);
  }

  /**
   * Each call resolves both providers once and hands the values to the base injectors, preferences
   * before dialog.
   */
  @Override
  public void injectMembers(CropImageActivity instance) {
    // The base activity's setter owns the preferences field. The inject-level base owns the dialog
    // field.
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
  }
}
