/*
 * Fills the dependency fields of an existing MyEventsFragment. Three providers are stored at
 * construction and read again on every injectMembers call. The base-class setters for preferences
 * and dialog run before the fragment's own presenter setter.
 */
package com.alrerex.giftwishes.ui.main.myEvents;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyEventsFragment_MembersInjector implements MembersInjector<MyEventsFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<MyEventsPresenter> presenterProvider;

  public MyEventsFragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<MyEventsPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyEventsFragment> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<MyEventsPresenter> presenterProvider) {
    return new MyEventsFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MyEventsFragment instance) {
    // Each get() here runs per injection, so the provider's binding, not this class, decides
    // whether values are fresh or shared.
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The direct field write requires presenter to be non-private and visible from this package;
   * being static, it can be called without an injector.
   */
  public static void injectPresenter(MyEventsFragment instance, MyEventsPresenter presenter) {
    instance.presenter = presenter;
  }
}
