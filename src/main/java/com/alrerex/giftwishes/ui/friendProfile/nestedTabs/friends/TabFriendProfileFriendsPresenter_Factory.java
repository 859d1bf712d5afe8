/*
 * Creates TabFriendProfileFriendsPresenter objects from three providers: a friend model, a chat
 * model and the preference manager. get() forwards to provideInstance, which resolves each
 * provider once and calls the presenter constructor. create only wraps the providers.
 * newTabFriendProfileFriendsPresenter builds from values already in hand. No instance is kept, so
 * each get() yields a new presenter.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends;

import com.alrerex.giftwishes.data.model.chat.ChatModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TabFriendProfileFriendsPresenter_Factory
    implements Factory<TabFriendProfileFriendsPresenter> {
  private final Provider<FriendModel> modelProvider;

  private final Provider<ChatModel> chatsModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public TabFriendProfileFriendsPresenter_Factory(
      Provider<FriendModel> modelProvider,
      Provider<ChatModel> chatsModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.modelProvider = modelProvider;
    this.chatsModelProvider = chatsModelProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Any reuse of a presenter has to happen outside this factory; here every call constructs one.
   */
  @Override
  public TabFriendProfileFriendsPresenter get() {
    return provideInstance(modelProvider, chatsModelProvider, prefsProvider);
  }

  /**
   * Arguments are resolved left to right: friend model, then chat model, then preferences. That
   * order must match the constructor's parameters.
   */
  public static TabFriendProfileFriendsPresenter provideInstance(
      Provider<FriendModel> modelProvider,
      Provider<ChatModel> chatsModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new TabFriendProfileFriendsPresenter(
        modelProvider.get(), chatsModelProvider.get(), prefsProvider.get());
  }

  public static TabFriendProfileFriendsPresenter_Factory create(
      Provider<FriendModel> modelProvider,
      Provider<ChatModel> chatsModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new TabFriendProfileFriendsPresenter_Factory(
        modelProvider, chatsModelProvider, prefsProvider);
  }

  /**
   * The caller supplies the three values; none of them is checked for null.
   */
  public static TabFriendProfileFriendsPresenter newTabFriendProfileFriendsPresenter(
      FriendModel model, ChatModel chatModel, PreferenceManager prefs) {
    return new TabFriendProfileFriendsPresenter(model, chatModel, prefs);
  }
}
