/*
 * Fills the injectable fields of an EventTemplatesActivity for Dagger. It holds one provider per
 * dependency, and on each injectMembers call it pulls a value from each provider and writes it
 * into the activity. The base-class fields (preferences and dialog provider) are set through the
 * shared base injectors, and the activity's own presenter field is set last.
 */
package com.alrerex.giftwishes.ui.eventTemplates;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("KotlinInternal")
public final class EventTemplatesActivity_MembersInjector implements MembersInjector<EventTemplatesActivity> {
  /**
   * The providers are only stored here. Their get() is not called until injectMembers runs, so
   * dependencies are resolved at each injection, not at construction.
   */
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<EventTemplatesPresenter> presenterProvider;

  public EventTemplatesActivity_MembersInjector(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<EventTemplatesPresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EventTemplatesActivity> create(Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<EventTemplatesPresenter> presenterProvider) {
    return new EventTemplatesActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(EventTemplatesActivity instance) {
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(EventTemplatesActivity instance,
      EventTemplatesPresenter presenter) {
    instance.presenter = presenter;
  }
}
