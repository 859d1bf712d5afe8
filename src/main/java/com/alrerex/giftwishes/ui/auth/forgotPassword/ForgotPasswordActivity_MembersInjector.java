/*
 * Fills a ForgotPasswordActivity with preferences, a dialog provider and a
 * ForgotPasswordPresenter. Unlike the sign-in and create-profile injectors, it holds no RxEventBus
 * provider, so only three fields are set. injectMembers gets one value per provider and writes
 * prefs and dialog through the shared helpers of BaseActivity_MembersInjector and
 * BaseInjectActivity_MembersInjector. It then sets presenter with its own setter.
 */
package com.alrerex.giftwishes.ui.auth.forgotPassword;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ForgotPasswordActivity_MembersInjector implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<ForgotPasswordPresenter> presenterProvider;

  public ForgotPasswordActivity_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<ForgotPasswordPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  // Takes providers in the order prefs, dialog, presenter, matching the constructor, and only
  // stores them.
  public static MembersInjector<ForgotPasswordActivity> create(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<ForgotPasswordPresenter> presenterProvider) {
    return new ForgotPasswordActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ForgotPasswordActivity instance, ForgotPasswordPresenter presenter) {
    // Direct field write with no null check.
    instance.presenter = presenter;
  }
}
