/*
 * Fills the injectable fields of a GiftCreationActivity from three stored providers. injectMembers
 * uses the activity base injectors, not the fragment ones, for the preference manager and dialog
 * provider, then sets the presenter directly. Each call fetches fresh values and overwrites the
 * fields.
 */
package com.alrerex.giftwishes.ui.giftCreation;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftCreationActivity_MembersInjector
    implements MembersInjector<GiftCreationActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<GiftCreationPresenter> presenterProvider;

  public GiftCreationActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<GiftCreationPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GiftCreationActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<GiftCreationPresenter> presenterProvider) {
    return new GiftCreationActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  /**
   * The base-class fields come first, so they are set before the presenter is assigned.
   */
  @Override
  public void injectMembers(GiftCreationActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * This writes the field directly; it can be called without an injector and performs no null
   * check.
   */
  public static void injectPresenter(
      GiftCreationActivity instance, GiftCreationPresenter presenter) {
    instance.presenter = presenter;
  }
}
