/*
 * Injects a SelectShopActivity from providers for a preference manager, a dialog provider and a
 * SelectShopPresenter, all kept from construction. injectMembers takes one value from each
 * provider per call, passes the first two to the base activity injectors and assigns the presenter
 * to the activity's field. injectPresenter sets only the presenter from a value that is already
 * built.
 */
package com.alrerex.giftwishes.ui.selectShop;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectShopActivity_MembersInjector implements MembersInjector<SelectShopActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<SelectShopPresenter> presenterProvider;

  public SelectShopActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<SelectShopPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectShopActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<SelectShopPresenter> presenterProvider) {
    return new SelectShopActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SelectShopActivity instance) {
    // Base-class members are set before the presenter. If any of these get calls throws, injection
    // stops and the later fields stay unset.
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      SelectShopActivity instance, SelectShopPresenter presenter) {
    instance.presenter = presenter;
  }
}
