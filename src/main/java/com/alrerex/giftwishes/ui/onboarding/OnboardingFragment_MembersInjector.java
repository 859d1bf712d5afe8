/*
 * Injects an OnboardingFragment with only the two members its base fragment classes hold: a
 * preference manager and a dialog provider. create and the constructor only keep the providers.
 * Each injectMembers call takes one value from each provider and hands it to the base fragment
 * injectors' static setters, because this fragment adds no injected fields of its own.
 */
package com.alrerex.giftwishes.ui.onboarding;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  public OnboardingFragment_MembersInjector(
      Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
  }

  public static MembersInjector<OnboardingFragment> create(
      Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider) {
    return new OnboardingFragment_MembersInjector(prefsProvider, dialogProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
  }
}
