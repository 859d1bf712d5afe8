/*
 * Sets the prefs, dialog and presenter fields of a ChatsListFragment from three providers. The
 * inherited fields go through BaseFragment_MembersInjector and BaseInjectFragment_MembersInjector,
 * the same writers those base injectors use, so only the presenter field is written in this class.
 */
package com.alrerex.giftwishes.ui.chat;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatsListFragment_MembersInjector implements MembersInjector<ChatsListFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<ChatsListPresenter> presenterProvider;

  public ChatsListFragment_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<ChatsListPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatsListFragment> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<ChatsListPresenter> presenterProvider) {
    return new ChatsListFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  /**
   * Asks each provider for one value per call, in the order prefs, dialog, presenter. A fragment
   * injected twice receives whatever each provider hands out on the second call.
   */
  @Override
  public void injectMembers(ChatsListFragment instance) {
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so a ready presenter can be set without a provider. The direct assignment means
   * presenter is not private in ChatsListFragment.
   */
  public static void injectPresenter(ChatsListFragment instance, ChatsListPresenter presenter) {
    instance.presenter = presenter;
  }
}
