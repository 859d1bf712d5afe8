/*
 * Injects an AskQuestionActivity's preference manager, dialog provider and presenter from three
 * Dagger providers. The constructor and create only store the providers, and nothing is fetched
 * until injectMembers runs. That method fills the two base-class fields through the base activity
 * injectors and then fills the presenter through the static injectPresenter.
 */
package com.alrerex.giftwishes.ui.help.ask;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AskQuestionActivity_MembersInjector implements MembersInjector<AskQuestionActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<AskQuestionPresenter> presenterProvider;

  public AskQuestionActivity_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<AskQuestionPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AskQuestionActivity> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider, Provider<AskQuestionPresenter> presenterProvider) {
    return new AskQuestionActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  /**
   * The two base fields are set before the presenter. Each provider is asked once per call, so the
   * provider's scope decides whether the presenter is shared across activities.
   */
  @Override
  public void injectMembers(AskQuestionActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AskQuestionActivity instance,
      AskQuestionPresenter pPresenter) {
    instance.presenter = pPresenter;
  }
}
