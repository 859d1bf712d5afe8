/*
 * Fills the injected fields of a DonateActivity from three providers held since construction.
 * injectMembers asks each provider for one value and assigns them in a fixed order: preferences
 * and the dialog helper go through the shared base-class injectors, then the presenter goes
 * through this class's own static setter. The static injectPresenter can also be called alone to
 * set the presenter without any providers.
 */
package com.alrerex.giftwishes.ui.donate;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DonateActivity_MembersInjector implements MembersInjector<DonateActivity> {
    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<DonatePresenter> presenterProvider;

    public DonateActivity_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<DonatePresenter> presenterProvider) {
        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<DonateActivity> create(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<DonatePresenter> presenterProvider) {
        return new DonateActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
    }

    @Override
    public void injectMembers(DonateActivity instance) {
        // Each provider is asked once per injected activity, so whether activities share these
        // objects depends on how each binding is scoped.
        BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(DonateActivity instance, DonatePresenter presenter) {
        instance.presenter = presenter;
    }
}
