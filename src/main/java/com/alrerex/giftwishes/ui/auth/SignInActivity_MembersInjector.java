/*
 * Populates a SignInActivity with four collaborators: preferences, a dialog provider, a
 * SignInPresenter and an RxEventBus. injectMembers pulls one value from each stored provider and
 * writes it through a setter. Prefs and dialog go through the static helpers of
 * BaseActivity_MembersInjector and BaseInjectActivity_MembersInjector, while presenter and
 * rxEventBus use setters declared here. The helpers run first, so the fields are set in the order
 * prefs, dialog, presenter, rxEventBus.
 */
package com.alrerex.giftwishes.ui.auth;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  // Holds a Provider of DialogProvider; its get() yields the DialogProvider that is handed to
  // injectDialog.
  private final Provider<DialogProvider> dialogProvider;

  private final Provider<SignInPresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public SignInActivity_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<SignInPresenter> presenterProvider, Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<SignInActivity> create(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<SignInPresenter> presenterProvider, Provider<RxEventBus> rxEventBusProvider) {
    return new SignInActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(SignInActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  public static void injectPresenter(SignInActivity instance, SignInPresenter presenter) {
    // Plain field store with no null check; being static, it lets callers set the presenter
    // without building this injector.
    instance.presenter = presenter;
  }

  public static void injectRxEventBus(SignInActivity instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
