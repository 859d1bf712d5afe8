/*
 * Injects an existing EventCreationStep2Fragment with preferences, a dialog provider, an event bus
 * and a presenter. The four providers come in through create or the constructor, and each is read
 * once per injectMembers call. Base fragment fields are set first, then the two fields this class
 * sets. Its static injectRxEventBus and injectPresenter are also used by
 * EventCreationStep2Fragment_Factory, so changing how these fields are set affects both paths.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventCreationStep2Fragment_MembersInjector
        implements MembersInjector<EventCreationStep2Fragment> {

    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<RxEventBus> rxEventBusProvider;
    private final Provider<EventCreationStep2Presenter> presenterProvider;

    public EventCreationStep2Fragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
        Provider<DialogProvider> dialogProvider,
        Provider<RxEventBus> rxEventBusProvider,
        Provider<EventCreationStep2Presenter> presenterProvider) {

        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.rxEventBusProvider = rxEventBusProvider;
        this.presenterProvider = presenterProvider;
    }

    /**
     * The parameters are prefs, dialog, event bus, presenter. The distinct generic types make a
     * swapped argument a compile error.
     */
    public static MembersInjector<EventCreationStep2Fragment> create(
            Provider<PreferenceManager> prefsProvider,
            Provider<DialogProvider> dialogProvider,
            Provider<RxEventBus> rxEventBusProvider,
            Provider<EventCreationStep2Presenter> presenterProvider) {

        return new EventCreationStep2Fragment_MembersInjector(prefsProvider, dialogProvider,
                rxEventBusProvider, presenterProvider);
    }

    @Override
    public void injectMembers(EventCreationStep2Fragment instance) {
        // A get() that throws leaves the fields after it unassigned, while earlier ones keep their
        // new values.
        BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
        injectRxEventBus(instance, rxEventBusProvider.get());
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectRxEventBus(EventCreationStep2Fragment instance, RxEventBus rxEventBus) {
        instance.rxEventBus = rxEventBus;
    }

    /**
     * A plain field write with no null check; presenter must remain visible to this package.
     */
    public static void injectPresenter(EventCreationStep2Fragment instance,
                                       EventCreationStep2Presenter presenter) {
        instance.presenter = presenter;
    }

}
