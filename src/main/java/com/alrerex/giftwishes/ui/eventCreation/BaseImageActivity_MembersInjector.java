/*
 * Sets the two base-level fields of a BaseImageActivity, the preference manager and the dialog
 * helper, from providers stored at construction. Unlike the other activity injectors it has no
 * presenter and no static setter of its own, so injectMembers only delegates to the base-class
 * injectors.
 */
package com.alrerex.giftwishes.ui.eventCreation;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseImageActivity_MembersInjector implements MembersInjector<BaseImageActivity> {
    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;

    public BaseImageActivity_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider) {
        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
    }

    public static MembersInjector<BaseImageActivity> create(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider) {
        return new BaseImageActivity_MembersInjector(prefsProvider, dialogProvider);
    }

    @Override
    public void injectMembers(BaseImageActivity instance) {
        // Preferences are assigned before the dialog helper, the same order every activity
        // injector in these files uses.
        BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
    }
}
