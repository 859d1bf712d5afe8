/*
 * Constructs ShareEventToDMDialog objects and then injects a FriendModel and an EventModel through
 * the static setters of ShareEventToDMDialog_MembersInjector. Unlike the other dialog factories
 * here, it supplies no preferences. Every get() call makes a new dialog and resolves both
 * providers again.
 */
package com.alrerex.giftwishes.ui.dialogs;

import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareEventToDMDialog_Factory implements Factory<ShareEventToDMDialog> {
  private final Provider<FriendModel> friendModelProvider;

  private final Provider<EventModel> eventModelProvider;

  public ShareEventToDMDialog_Factory(
      Provider<FriendModel> friendModelProvider,
      Provider<EventModel> eventModelProvider) {
    this.friendModelProvider = friendModelProvider;
    this.eventModelProvider = eventModelProvider;
  }

  @Override
  public ShareEventToDMDialog get() {
    return provideInstance(friendModelProvider, eventModelProvider);
  }

  public static ShareEventToDMDialog provideInstance(Provider<FriendModel> friendModelProvider, Provider<EventModel> eventModelProvider) {
    // Construction comes before injection, so the constructor cannot rely on friendModel or
    // eventModel.
    ShareEventToDMDialog instance = new ShareEventToDMDialog();
    ShareEventToDMDialog_MembersInjector.injectFriendModel(instance, friendModelProvider.get());
    ShareEventToDMDialog_MembersInjector.injectEventModel(instance, eventModelProvider.get());
    return instance;
  }

  public static ShareEventToDMDialog_Factory create(Provider<FriendModel> friendModelProvider, Provider<EventModel> eventModelProvider) {
    return new ShareEventToDMDialog_Factory(friendModelProvider, eventModelProvider);
  }

  /**
   * Leaves friendModel and eventModel uninjected, so the caller must assign them before the dialog
   * uses either.
   */
  public static ShareEventToDMDialog newShareEventToDMDialog() {
    return new ShareEventToDMDialog();
  }
}
