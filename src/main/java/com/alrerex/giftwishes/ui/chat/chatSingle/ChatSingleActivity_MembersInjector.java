/*
 * Fills the injectable fields of a ChatSingleActivity that already exists: prefs and dialog go
 * through the base classes' static injectors, then the activity's own presenter field is set. The
 * three providers are captured at construction, and each is asked for a value on every
 * injectMembers call.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatSingleActivity_MembersInjector implements MembersInjector<ChatSingleActivity> {
  private final Provider<PreferenceManager> prefsProvider;

  private final Provider<DialogProvider> dialogProvider;

  private final Provider<ChatSinglePresenter> presenterProvider;

  public ChatSingleActivity_MembersInjector(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<ChatSinglePresenter> presenterProvider) {
    this.prefsProvider = prefsProvider;
    this.dialogProvider = dialogProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatSingleActivity> create(
      Provider<PreferenceManager> prefsProvider,
      Provider<DialogProvider> dialogProvider,
      Provider<ChatSinglePresenter> presenterProvider) {
    return new ChatSingleActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
  }

  @Override
  public void injectMembers(ChatSingleActivity instance) {
    // Base-class fields are set first, in prefs, dialog, presenter order. Each get() runs at this
    // point, so any work a provider does happens in that same order.
    BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
    BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ChatSingleActivity instance,
      ChatSinglePresenter presenter) {
    // Assigns the field directly, so presenter must stay visible to this package. Both
    // injectMembers and callers that already hold a presenter take this route.
    instance.presenter = presenter;
  }
}
