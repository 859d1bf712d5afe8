/*
 * Fills an already created EventCreationStep1Fragment with preferences, a dialog provider and an
 * event bus. The three providers are kept from create or the constructor and read once per
 * injectMembers call, with the first two values set through the base fragment injectors. The
 * static injectRxEventBus is also called by EventCreationStep1Fragment_Factory, so both paths set
 * that field the same way.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventCreationStep1Fragment_MembersInjector implements MembersInjector<EventCreationStep1Fragment> {

    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<RxEventBus> rxEventBusProvider;

    public EventCreationStep1Fragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
        Provider<DialogProvider> dialogProvider,
        Provider<RxEventBus> rxEventBusProvider) {

        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.rxEventBusProvider = rxEventBusProvider;
    }

    public static MembersInjector<EventCreationStep1Fragment> create(
            Provider<PreferenceManager> prefsProvider,
            Provider<DialogProvider> dialogProvider,
            Provider<RxEventBus> rxEventBusProvider) {

        return new EventCreationStep1Fragment_MembersInjector(prefsProvider, dialogProvider, rxEventBusProvider);
    }

    @Override
    public void injectMembers(EventCreationStep1Fragment instance) {
        // The order matches the factory's provideInstance: base fields first, then the event bus.
        // A throw stops the later assignments.
        BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
        injectRxEventBus(instance, rxEventBusProvider.get());
    }

    /**
     * A direct assignment with no check, so a later call replaces the previous bus.
     */
    public static void injectRxEventBus(EventCreationStep1Fragment instance, RxEventBus rxEventBus) {
        instance.rxEventBus = rxEventBus;
    }
}
