/*
 * Builds CreateProfilePresenter objects whose constructor takes a ProfileModel, an AuthModel, a
 * PreferenceManager and an RxEventBus, in that order. get() calls provideInstance, which reads one
 * value from each provider at call time and passes them straight to the constructor, so each get()
 * yields a new presenter object. create wraps the four providers without reading any of them.
 * newCreateProfilePresenter builds a presenter from values already obtained.
 */
package com.alrerex.giftwishes.ui.auth.createProfile;

import com.alrerex.giftwishes.data.model.auth.AuthModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateProfilePresenter_Factory implements Factory<CreateProfilePresenter> {
  private final Provider<ProfileModel> profileModelProvider;

  private final Provider<AuthModel> authModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public CreateProfilePresenter_Factory(Provider<ProfileModel> profileModelProvider, Provider<AuthModel> authModelProvider, Provider<PreferenceManager> prefsProvider, Provider<RxEventBus> rxEventBusProvider) {  
    this.profileModelProvider = profileModelProvider;
    this.authModelProvider = authModelProvider;
    this.prefsProvider = prefsProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public CreateProfilePresenter get() {  
    // Reads the providers on each call; nothing is cached in this factory, so two get() calls give
    // two separate presenters.
    return provideInstance(profileModelProvider, authModelProvider, prefsProvider, rxEventBusProvider);
  }

  public static CreateProfilePresenter provideInstance(Provider<ProfileModel> profileModelProvider, Provider<AuthModel> authModelProvider, Provider<PreferenceManager> prefsProvider, Provider<RxEventBus> rxEventBusProvider) {  
    return new CreateProfilePresenter(profileModelProvider.get(), authModelProvider.get(), prefsProvider.get(), rxEventBusProvider.get());
  }

  public static CreateProfilePresenter_Factory create(Provider<ProfileModel> profileModelProvider, Provider<AuthModel> authModelProvider, Provider<PreferenceManager> prefsProvider, Provider<RxEventBus> rxEventBusProvider) {  
    return new CreateProfilePresenter_Factory(profileModelProvider, authModelProvider, prefsProvider, rxEventBusProvider);
  }

  /**
   * Arguments follow the constructor's order: profile model, auth model, preferences, event bus.
   */
  public static CreateProfilePresenter newCreateProfilePresenter(ProfileModel profileModel, AuthModel authModel, PreferenceManager prefs, RxEventBus rxEventBus) {  
    return new CreateProfilePresenter(profileModel, authModel, prefs, rxEventBus);
  }
}
