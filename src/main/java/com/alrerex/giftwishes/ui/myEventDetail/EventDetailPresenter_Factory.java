/*
 * Builds EventDetailPresenter objects for Dagger from eight providers. They supply the event,
 * wallet, friend, gift, profile and like models, the event bus and preferences. get() passes the
 * stored providers to provideInstance, which calls get() on each and hands the results to the
 * presenter constructor. newEventDetailPresenter takes the eight values directly, and create only
 * stores the providers. No presenter is cached, so each get() makes a new one.
 */
package com.alrerex.giftwishes.ui.myEventDetail;

import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.friend.FriendModel;
import com.alrerex.giftwishes.data.model.gift.GiftModel;
import com.alrerex.giftwishes.data.model.like.LikeModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.model.wallet.WalletModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventDetailPresenter_Factory implements Factory<EventDetailPresenter> {
  private final Provider<EventModel> modelProvider;

  private final Provider<WalletModel> walletModelProvider;

  private final Provider<FriendModel> friendsModelProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<GiftModel> giftModelProvider;

  private final Provider<ProfileModel> profileModelProvider;

  private final Provider<LikeModel> likeModelProvider;

  /**
   * Providers are kept rather than values, so no dependency is fetched until get() runs. Each
   * fetch then happens again for every presenter built.
   */
  public EventDetailPresenter_Factory(Provider<EventModel> modelProvider,
      Provider<WalletModel> walletModelProvider, Provider<FriendModel> friendsModelProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<PreferenceManager> prefsProvider,
      Provider<GiftModel> giftModelProvider, Provider<ProfileModel> profileModelProvider,
      Provider<LikeModel> likeModelProvider) {
    this.modelProvider = modelProvider;
    this.walletModelProvider = walletModelProvider;
    this.friendsModelProvider = friendsModelProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.prefsProvider = prefsProvider;
    this.giftModelProvider = giftModelProvider;
    this.profileModelProvider = profileModelProvider;
    this.likeModelProvider = likeModelProvider;
  }

  @Override
  public EventDetailPresenter get() {
    // Delegating to the static provideInstance gives one construction path, shared with callers
    // that hold the providers but not a factory instance.
    return provideInstance(modelProvider, walletModelProvider, friendsModelProvider, rxEventBusProvider, prefsProvider, giftModelProvider, profileModelProvider, likeModelProvider);
  }

  public static EventDetailPresenter provideInstance(Provider<EventModel> modelProvider,
      Provider<WalletModel> walletModelProvider, Provider<FriendModel> friendsModelProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<PreferenceManager> prefsProvider,
      Provider<GiftModel> giftModelProvider, Provider<ProfileModel> profileModelProvider,
      Provider<LikeModel> likeModelProvider) {
    // Arguments follow the constructor order: model, wallet, friends, bus, prefs, gift, profile,
    // like. Java evaluates them left to right, so for example the EventModel is fetched before the
    // WalletModel. All eight parameter types differ, so a misordered argument fails to compile
    // instead of silently mixing dependencies.
    return new EventDetailPresenter(modelProvider.get(), walletModelProvider.get(), friendsModelProvider.get(), rxEventBusProvider.get(), prefsProvider.get(), giftModelProvider.get(), profileModelProvider.get(), likeModelProvider.get());
  }

  public static EventDetailPresenter_Factory create(Provider<EventModel> modelProvider,
      Provider<WalletModel> walletModelProvider, Provider<FriendModel> friendsModelProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<PreferenceManager> prefsProvider,
      Provider<GiftModel> giftModelProvider, Provider<ProfileModel> profileModelProvider,
      Provider<LikeModel> likeModelProvider) {
    return new EventDetailPresenter_Factory(modelProvider, walletModelProvider, friendsModelProvider, rxEventBusProvider, prefsProvider, giftModelProvider, profileModelProvider, likeModelProvider);
  }

  /**
   * Builds a presenter straight from dependencies the caller already holds, without any provider
   * lookup. The arguments are passed on in the same order as in provideInstance.
   */
  public static EventDetailPresenter newEventDetailPresenter(EventModel model,
      WalletModel walletModel, FriendModel friendsModel, RxEventBus rxEventBus,
      PreferenceManager prefs, GiftModel giftModel, ProfileModel profileModel,
      LikeModel likeModel) {
    return new EventDetailPresenter(model, walletModel, friendsModel, rxEventBus, prefs, giftModel, profileModel, likeModel);
  }
}
