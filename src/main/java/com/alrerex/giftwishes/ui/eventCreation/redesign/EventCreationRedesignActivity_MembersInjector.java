/*
 * Populates an EventCreationRedesignActivity with preferences, a dialog provider, an event bus and
 * a presenter. create and the constructor store the four providers. injectMembers later pulls one
 * value from each and assigns it, the first two through the shared base activity injectors and the
 * last two through the static setters in this class. Unlike the edit activity's injector, this one
 * takes and injects the event bus before the presenter.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseActivity_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventCreationRedesignActivity_MembersInjector
        implements MembersInjector<EventCreationRedesignActivity> {
    private final Provider<PreferenceManager> prefsProvider;

    private final Provider<DialogProvider> dialogProvider;
    private final Provider<RxEventBus> rxEventBusProvider;
    private final Provider<EventCreationRedesignPresenter> presenterProvider;

    public EventCreationRedesignActivity_MembersInjector(
        Provider<PreferenceManager> prefsProvider,
        Provider<DialogProvider> dialogProvider,
        Provider<RxEventBus> rxEventBusProvider,
        Provider<EventCreationRedesignPresenter> presenterProvider) {

        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.rxEventBusProvider = rxEventBusProvider;
        this.presenterProvider = presenterProvider;
    }

    /**
     * The argument order here is prefs, dialog, event bus, presenter, matching the constructor.
     * The generic types differ, so a mix-up is caught at compile time.
     */
    public static MembersInjector<EventCreationRedesignActivity> create(
            Provider<PreferenceManager> prefsProvider, Provider<DialogProvider>
            dialogProvider, Provider<RxEventBus> rxEventBusProvider,
            Provider<EventCreationRedesignPresenter> presenterProvider) {

        return new EventCreationRedesignActivity_MembersInjector(prefsProvider, dialogProvider,
                rxEventBusProvider, presenterProvider);
    }

    @Override
    public void injectMembers(EventCreationRedesignActivity instance) {
        // Each provider is read once per call. If one of these calls throws, the fields after it
        // are not assigned.
        BaseActivity_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectActivity_MembersInjector.injectDialog(instance, dialogProvider.get());
        injectRxEventBus(instance, rxEventBusProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Assigns the field directly, so rxEventBus must stay visible to this package.
     */
    public static void injectRxEventBus(EventCreationRedesignActivity instance,
                                        RxEventBus rxEventBus) {
        instance.rxEventBus = rxEventBus;
    }

    /**
     * Writes the presenter field directly. It must stay visible to this package, and it is
     * overwritten on every injection.
     */
    public static void injectPresenter(EventCreationRedesignActivity instance,
                                       EventCreationRedesignPresenter presenter) {
        instance.presenter = presenter;
    }

}
