/*
 * Injects a SearchFriendsFragment with a preference manager and a dialog provider, passed through
 * the base fragment injectors, and with a SearchFriendsPresenter written to its presenter field.
 * The three providers are stored once at construction. injectMembers pulls a value from each on
 * every call, base-class members first. injectPresenter sets only the presenter from a value it is
 * given.
 */
package com.alrerex.giftwishes.ui.searchFriends;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFriendsFragment_MembersInjector implements MembersInjector<SearchFriendsFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<SearchFriendsPresenter> presenterProvider;

  public SearchFriendsFragment_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<SearchFriendsPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchFriendsFragment> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<SearchFriendsPresenter> presenterProvider) {
    return new SearchFriendsFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SearchFriendsFragment instance) {
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    // The field is written directly from this class, which requires it to be non-private and
    // visible from this package.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      SearchFriendsFragment instance, SearchFriendsPresenter presenter) {
    instance.presenter = presenter;
  }
}
