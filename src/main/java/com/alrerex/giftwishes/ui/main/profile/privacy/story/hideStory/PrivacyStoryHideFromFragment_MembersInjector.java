/*
 * Sets the injectable members of a PrivacyStoryHideFromFragment. The constructor and create only
 * store four providers, and values are fetched when injectMembers runs. That method writes them in
 * a fixed order: preferences and dialog go through the base fragment injectors, then the presenter
 * and event bus go straight into the fragment's fields through the static helpers below. Those
 * helpers also let a caller set one field from a ready value without any provider.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyStoryHideFromFragment_MembersInjector implements MembersInjector<PrivacyStoryHideFromFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<PrivacyStoryHideFromPresenter> presenterProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public PrivacyStoryHideFromFragment_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<PrivacyStoryHideFromPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<PrivacyStoryHideFromFragment> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<PrivacyStoryHideFromPresenter> presenterProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new PrivacyStoryHideFromFragment_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(PrivacyStoryHideFromFragment instance) {
    // Inherited members are written first, so the fragment's own fields are set only after its
    // base-class ones are in place.
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
    // get() runs once per injection. Two fragments share a presenter only if the binding behind
    // presenterProvider returns the same object each time.
    injectPresenter(instance, presenterProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a null presenter is stored as given.
   */
  public static void injectPresenter(PrivacyStoryHideFromFragment instance,
      PrivacyStoryHideFromPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRxEventBus(PrivacyStoryHideFromFragment instance,
      RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
