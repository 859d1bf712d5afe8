/*
 * Injects a HelpActivity's fields from three Dagger providers held since construction.
 * injectMembers sets the preference manager and dialog provider through the shared base activity
 * injectors. It then sets the presenter through injectPresenter, which assigns the activity's
 * presenter field directly.
 */
package com.alrerex.giftwishes.ui.help;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<HelpPresenter> presenterProvider;

  public HelpActivity_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<HelpPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HelpActivity> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<HelpPresenter> presenterProvider) {
    return new HelpActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  /**
   * Each call asks every provider afresh, so injecting the same activity twice replaces all three
   * fields with whatever the providers return at that time.
   */
  @Override
  public void injectMembers(HelpActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Being static, it can set the presenter without building an injector or a provider.
   */
  public static void injectPresenter(HelpActivity instance, HelpPresenter pPresenter) {
    instance.presenter = pPresenter;
  }
}
