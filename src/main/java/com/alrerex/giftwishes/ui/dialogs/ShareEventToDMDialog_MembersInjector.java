/*
 * Assigns friendModel and eventModel on an existing ShareEventToDMDialog. injectMembers takes both
 * from the providers it holds, calling each once per invocation. The two static setters each
 * assign a single supplied value, and ShareEventToDMDialog_Factory uses them after construction.
 */
package com.alrerex.giftwishes.ui.dialogs;

import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareEventToDMDialog_MembersInjector implements MembersInjector<ShareEventToDMDialog> {
  private final Provider<FriendModel> friendModelProvider;

  private final Provider<EventModel> eventModelProvider;

  public ShareEventToDMDialog_MembersInjector(
      Provider<FriendModel> friendModelProvider,
      Provider<EventModel> eventModelProvider) {
    this.friendModelProvider = friendModelProvider;
    this.eventModelProvider = eventModelProvider;
  }

  public static MembersInjector<ShareEventToDMDialog> create(
      Provider<FriendModel> friendModelProvider,
      Provider<EventModel> eventModelProvider) {
    return new ShareEventToDMDialog_MembersInjector(friendModelProvider, eventModelProvider);
  }

  @Override
  public void injectMembers(ShareEventToDMDialog instance) {
    // Friend model is written before event model, so if eventModelProvider.get() throws, the
    // dialog is left half-injected.
    instance.friendModel = friendModelProvider.get();
    instance.eventModel = eventModelProvider.get();
  }

  /**
   * Stores the argument as given, with no null check, and needs the field to stay visible to this
   * package.
   */
  public static void injectFriendModel(ShareEventToDMDialog instance,
      FriendModel friendModel) {
    instance.friendModel = friendModel;
  }

  public static void injectEventModel(ShareEventToDMDialog instance,
      EventModel eventModel) {
    instance.eventModel = eventModel;
  }
}
