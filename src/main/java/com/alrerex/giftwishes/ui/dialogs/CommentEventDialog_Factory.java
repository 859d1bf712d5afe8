/*
 * Produces CommentEventDialog objects in two steps: the no-argument constructor runs, then the
 * comment model, report model and preferences are injected through the static setters of
 * CommentEventDialog_MembersInjector. get() repeats both steps on every call, so each call yields
 * a new dialog.
 */
package com.alrerex.giftwishes.ui.dialogs;

import com.alrerex.giftwishes.data.model.comment.CommentModel;
import com.alrerex.giftwishes.data.model.report.ReportModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentEventDialog_Factory implements Factory<CommentEventDialog> {
  private final Provider<CommentModel> commentModelProvider;

  private final Provider<ReportModel> reportModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public CommentEventDialog_Factory(
      Provider<CommentModel> commentModelProvider,
      Provider<ReportModel> reportModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.commentModelProvider = commentModelProvider;
    this.reportModelProvider = reportModelProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public CommentEventDialog get() {
    return provideInstance(commentModelProvider, reportModelProvider, prefsProvider);
  }

  public static CommentEventDialog provideInstance(Provider<CommentModel> commentModelProvider, Provider<ReportModel> reportModelProvider, Provider<PreferenceManager> prefsProvider) {
    // Fields are filled after construction, so the dialog's constructor cannot use commentModel,
    // reportModel or prefs. They are ready only once this method returns.
    CommentEventDialog instance = new CommentEventDialog();
    CommentEventDialog_MembersInjector.injectCommentModel(instance, commentModelProvider.get());
    CommentEventDialog_MembersInjector.injectReportModel(instance, reportModelProvider.get());
    CommentEventDialog_MembersInjector.injectPrefs(instance, prefsProvider.get());
    return instance;
  }

  public static CommentEventDialog_Factory create(Provider<CommentModel> commentModelProvider, Provider<ReportModel> reportModelProvider, Provider<PreferenceManager> prefsProvider) {
    return new CommentEventDialog_Factory(commentModelProvider, reportModelProvider, prefsProvider);
  }

  /**
   * Returns a dialog with none of the three fields injected. The caller must set them, for example
   * through CommentEventDialog_MembersInjector, before they are used.
   */
  public static CommentEventDialog newCommentEventDialog() {
    return new CommentEventDialog();
  }
}
