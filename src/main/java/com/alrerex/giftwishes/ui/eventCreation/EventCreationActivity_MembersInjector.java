/*
 * Fills four injected fields of an EventCreationActivity: preferences, the dialog helper, an
 * EventCreationPresenter and an RxEventBus. injectMembers resolves one value from each stored
 * provider and assigns them in that order, the first two through the base-class injectors and the
 * last two through this class's static setters. Those setters can be called on their own to wire
 * an activity by hand, with no providers involved.
 */
package com.alrerex.giftwishes.ui.eventCreation;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventCreationActivity_MembersInjector implements MembersInjector<EventCreationActivity> {
    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<EventCreationPresenter> presenterProvider;
    private final Provider<RxEventBus> rxEventBusProvider;

    public EventCreationActivity_MembersInjector(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<EventCreationPresenter> presenterProvider, Provider<RxEventBus> rxEventBusProvider) {
        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.presenterProvider = presenterProvider;
        this.rxEventBusProvider = rxEventBusProvider;
    }

    public static MembersInjector<EventCreationActivity> create(Provider<PreferenceManager> prefsProvider, Provider<DialogProvider> dialogProvider, Provider<EventCreationPresenter> presenterProvider, Provider<RxEventBus> rxEventBusProvider) {
        return new EventCreationActivity_MembersInjector(prefsProvider, dialogProvider, presenterProvider, rxEventBusProvider);
    }

    @Override
    public void injectMembers(EventCreationActivity instance) {
        BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
        injectPresenter(instance, presenterProvider.get());
        // Unlike the donation injectors, this one also supplies an event bus; as with the other
        // fields, whether the instance is shared depends on its binding's scope.
        injectRxEventBus(instance, rxEventBusProvider.get());
    }

    public static void injectPresenter(EventCreationActivity instance, EventCreationPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * Like injectPresenter, a direct field assignment, so rxEventBus in EventCreationActivity must
     * be accessible from this package.
     */
    public static void injectRxEventBus(EventCreationActivity instance, RxEventBus rxEventBus) {
        instance.rxEventBus = rxEventBus;
    }
}
