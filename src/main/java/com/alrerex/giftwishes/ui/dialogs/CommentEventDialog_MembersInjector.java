/*
 * Injects commentModel, reportModel and prefs into an existing CommentEventDialog by direct field
 * assignment. injectMembers pulls all three values from the providers held since construction. The
 * static inject methods let CommentEventDialog_Factory and other callers set single fields with
 * values already in hand.
 */
package com.alrerex.giftwishes.ui.dialogs;

import com.alrerex.giftwishes.data.model.comment.CommentModel;
import com.alrerex.giftwishes.data.model.report.ReportModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentEventDialog_MembersInjector implements MembersInjector<CommentEventDialog> {
  private final Provider<CommentModel> commentModelProvider;

  private final Provider<ReportModel> reportModelProvider;

  private final Provider<PreferenceManager> prefsProvider;

  public CommentEventDialog_MembersInjector(
      Provider<CommentModel> commentModelProvider,
      Provider<ReportModel> reportModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    this.commentModelProvider = commentModelProvider;
    this.reportModelProvider = reportModelProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<CommentEventDialog> create(
      Provider<CommentModel> commentModelProvider,
      Provider<ReportModel> reportModelProvider,
      Provider<PreferenceManager> prefsProvider) {
    return new CommentEventDialog_MembersInjector(commentModelProvider, reportModelProvider, prefsProvider);
  }

  @Override
  public void injectMembers(CommentEventDialog instance) {
    // Writes the fields directly instead of calling the static setters below. Both paths touch the
    // same fields, so renaming a field means updating both places.
    instance.commentModel = commentModelProvider.get();
    instance.reportModel = reportModelProvider.get();
    instance.prefs = prefsProvider.get();
  }

  /**
   * Compiles only while the field is visible to this package. The value is stored as given, null
   * included.
   */
  public static void injectCommentModel(CommentEventDialog instance,
      CommentModel commentModel) {
    instance.commentModel = commentModel;
  }

  public static void injectReportModel(CommentEventDialog instance,
      ReportModel reportModel) {
    instance.reportModel = reportModel;
  }

  public static void injectPrefs(CommentEventDialog instance,
      PreferenceManager prefs) {
    instance.prefs = prefs;
  }
}
