/*
 * Builds MyEventsTabPresenter objects through constructor injection. Six providers, one per
 * constructor argument, are stored when the factory is made, and every get() resolves them all and
 * calls the constructor. provideInstance performs the same steps from providers supplied by the
 * caller. newMyEventsTabPresenter takes ready-made dependencies and skips providers. No instance
 * is cached, so every get() yields a new presenter.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabEvents;

import com.alrerex.giftwishes.data.model.event.EventModel;
import com.alrerex.giftwishes.data.model.gift.GiftModel;
import com.alrerex.giftwishes.data.model.like.LikeModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyEventsTabPresenter_Factory implements Factory<MyEventsTabPresenter> {
  /**
   * Named after the presenter's main model; it supplies the EventModel, the first constructor
   * argument.
   */
  private final Provider<EventModel> modelProvider;

  private final Provider<ProfileModel> profileModelProvider;

  private final Provider<LikeModel> likeModelProvider;

  private final Provider<GiftModel> giftModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public MyEventsTabPresenter_Factory(Provider<EventModel> modelProvider,
      Provider<ProfileModel> profileModelProvider, Provider<LikeModel> likeModelProvider,
      Provider<GiftModel> giftModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.modelProvider = modelProvider;
    this.profileModelProvider = profileModelProvider;
    this.likeModelProvider = likeModelProvider;
    this.giftModelProvider = giftModelProvider;
    this.prefsProvider = prefsProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public MyEventsTabPresenter get() {
    // Routing through the static provideInstance keeps a single construction routine for instance
    // and static callers.
    return provideInstance(modelProvider, profileModelProvider, likeModelProvider, giftModelProvider, prefsProvider, rxEventBusProvider);
  }

  public static MyEventsTabPresenter provideInstance(Provider<EventModel> modelProvider,
      Provider<ProfileModel> profileModelProvider, Provider<LikeModel> likeModelProvider,
      Provider<GiftModel> giftModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    // Arguments are evaluated left to right in constructor order; if any provider throws, no
    // presenter is built and the exception reaches the caller.
    return new MyEventsTabPresenter(modelProvider.get(), profileModelProvider.get(), likeModelProvider.get(), giftModelProvider.get(), prefsProvider.get(), rxEventBusProvider.get());
  }

  /**
   * Only stores the providers; none is queried until get() runs.
   */
  public static MyEventsTabPresenter_Factory create(Provider<EventModel> modelProvider,
      Provider<ProfileModel> profileModelProvider, Provider<LikeModel> likeModelProvider,
      Provider<GiftModel> giftModelProvider, Provider<PreferenceManager> prefsProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new MyEventsTabPresenter_Factory(modelProvider, profileModelProvider, likeModelProvider, giftModelProvider, prefsProvider, rxEventBusProvider);
  }

  /**
   * All six dependencies come from the caller, so no provider lookup happens and the constructor
   * receives exactly the objects passed in.
   */
  public static MyEventsTabPresenter newMyEventsTabPresenter(EventModel model,
      ProfileModel profileModel, LikeModel likeModel, GiftModel giftModel, PreferenceManager prefs,
      RxEventBus rxEventBus) {
    return new MyEventsTabPresenter(model, profileModel, likeModel, giftModel, prefs, rxEventBus);
  }
}
