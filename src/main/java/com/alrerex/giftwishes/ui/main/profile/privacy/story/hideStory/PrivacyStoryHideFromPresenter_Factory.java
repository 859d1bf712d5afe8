/*
 * Builds PrivacyStoryHideFromPresenter objects for Dagger from a FriendModel provider and an
 * EventModel provider. get() delegates to provideInstance, which takes one value from each
 * provider and passes them to the presenter constructor in that order.
 * newPrivacyStoryHideFromPresenter does the same with ready values, and create only wraps the
 * providers.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory;

import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyStoryHideFromPresenter_Factory implements Factory<PrivacyStoryHideFromPresenter> {
  private final Provider<FriendModel> modelProvider;

  private final Provider<EventModel> eventModelProvider;

  public PrivacyStoryHideFromPresenter_Factory(Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider) {
    this.modelProvider = modelProvider;
    this.eventModelProvider = eventModelProvider;
  }

  /**
   * Nothing is cached, so every get() constructs a new presenter. The models inside it are shared
   * only if their providers return the same objects.
   */
  @Override
  public PrivacyStoryHideFromPresenter get() {
    return provideInstance(modelProvider, eventModelProvider);
  }

  public static PrivacyStoryHideFromPresenter provideInstance(
      Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider) {
    return new PrivacyStoryHideFromPresenter(modelProvider.get(), eventModelProvider.get());
  }

  public static PrivacyStoryHideFromPresenter_Factory create(
      Provider<FriendModel> modelProvider,
      Provider<EventModel> eventModelProvider) {
    return new PrivacyStoryHideFromPresenter_Factory(modelProvider, eventModelProvider);
  }

  public static PrivacyStoryHideFromPresenter newPrivacyStoryHideFromPresenter(
      FriendModel friendModel, EventModel eventModel) {
    return new PrivacyStoryHideFromPresenter(friendModel, eventModel);
  }
}
