/*
 * Populates a MyDonationActivity's injected fields from three providers captured by the
 * constructor. On each injectMembers call the preference manager and dialog helper are set through
 * the base-class injectors, then the MyDonationPresenter through this class's injectPresenter, in
 * that order. create builds the injector from providers, while injectPresenter alone can assign a
 * presenter that was obtained elsewhere.
 */
package com.alrerex.giftwishes.ui.donation;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyDonationActivity_MembersInjector implements MembersInjector<MyDonationActivity> {
    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<MyDonationPresenter> presenterProvider;

    public MyDonationActivity_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<MyDonationPresenter> presenterProvider) {
        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MyDonationActivity> create(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<MyDonationPresenter> presenterProvider) {
        return new MyDonationActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider);
    }

    @Override
    public void injectMembers(MyDonationActivity instance) {
        BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(MyDonationActivity instance, MyDonationPresenter presenter) {
        // A plain field write with no check, so passing null leaves the activity with a null
        // presenter; the field must be reachable from this package.
        instance.presenter = presenter;
    }
}
