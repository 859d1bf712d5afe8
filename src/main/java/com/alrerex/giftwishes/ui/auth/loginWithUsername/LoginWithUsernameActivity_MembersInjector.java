/*
 * Sets the prefs, dialog and presenter fields of a LoginWithUsernameActivity from three providers.
 * The inherited fields are written by the static helpers of BaseActivity_MembersInjector and
 * BaseInjectActivity_MembersInjector, the same writers the base injectors use, so each field of
 * the class chain has one place that writes it. Only the presenter field is written in this class.
 */
package com.alrerex.giftwishes.ui.auth.loginWithUsername;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginWithUsernameActivity_MembersInjector implements MembersInjector<LoginWithUsernameActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<LoginWithUsernamePresenter> presenterProvider;

  public LoginWithUsernameActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<LoginWithUsernamePresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginWithUsernameActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<LoginWithUsernamePresenter> presenterProvider) {
    return new LoginWithUsernameActivity_MembersInjector(
        prefsProvider, dialogProvider, presenterProvider);
  }

  /**
   * Each call asks every provider for one value, in the order prefs, dialog, presenter. Whether
   * two injections share an object depends on the providers, not on this class.
   */
  @Override
  public void injectMembers(LoginWithUsernameActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so a caller that already holds a presenter can set it without a provider. The direct
   * assignment means the field is not private.
   */
  public static void injectPresenter(
      LoginWithUsernameActivity instance, LoginWithUsernamePresenter presenter) {
    instance.presenter = presenter;
  }
}
