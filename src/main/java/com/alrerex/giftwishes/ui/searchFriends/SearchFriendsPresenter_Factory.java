/*
 * Supplies SearchFriendsPresenter instances built from a single FriendModel. get and
 * provideInstance take a model from the stored provider and construct a new presenter on each
 * call. create wraps a provider in this factory, and newSearchFriendsPresenter builds a presenter
 * from a model passed in directly.
 */
package com.alrerex.giftwishes.ui.searchFriends;

import com.alrerex.giftwishes.data.model.friend.FriendModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchFriendsPresenter_Factory implements Factory<SearchFriendsPresenter> {
  private final Provider<FriendModel> modelProvider;

  public SearchFriendsPresenter_Factory(Provider<FriendModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public SearchFriendsPresenter get() {
    return provideInstance(modelProvider);
  }

  public static SearchFriendsPresenter provideInstance(Provider<FriendModel> modelProvider) {
    return new SearchFriendsPresenter(modelProvider.get());
  }

  public static SearchFriendsPresenter_Factory create(Provider<FriendModel> modelProvider) {
    return new SearchFriendsPresenter_Factory(modelProvider);
  }

  public static SearchFriendsPresenter newSearchFriendsPresenter(FriendModel model) {
    return new SearchFriendsPresenter(model);
  }
}
