/*
 * Populates a CreateProfileActivity with preferences, a dialog provider, a CreateProfilePresenter
 * and an RxEventBus. injectMembers takes one value from each provider. It writes prefs and dialog
 * through the static helpers of BaseActivity_MembersInjector and
 * BaseInjectActivity_MembersInjector, then sets presenter and rxEventBus with the setters declared
 * here. The resulting write order is prefs, dialog, presenter, rxEventBus, and the static setters
 * can also be used alone with ready-made values.
 */
package com.alrerex.giftwishes.ui.auth.createProfile;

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
public final class CreateProfileActivity_MembersInjector implements MembersInjector<CreateProfileActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  // Holds the provider, not a presenter, so each injectMembers call asks it again for the
  // presenter it stores.
  private final Provider<CreateProfilePresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public CreateProfileActivity_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<CreateProfilePresenter> presenterProvider, Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<CreateProfileActivity> create(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<CreateProfilePresenter> presenterProvider, Provider<RxEventBus> rxEventBusProvider) {
    return new CreateProfileActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(CreateProfileActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  // Stores the given presenter without checks; a null is kept as is.
  public static void injectPresenter(CreateProfileActivity instance, CreateProfilePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRxEventBus(CreateProfileActivity instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
