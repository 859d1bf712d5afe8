/*
 * Fills an existing EventCreationStep3Fragment with preferences, a dialog provider and an event
 * bus. The providers handed to create or the constructor are stored and read only when
 * injectMembers runs, once each per call. Preferences and the dialog provider go through the base
 * fragment injectors, and the event bus through this class's static setter.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign;

import com.alrerex.giftwishes.data.preference.PreferenceManager;
import com.alrerex.giftwishes.events.RxEventBus;
import com.alrerex.giftwishes.ui.base.BaseFragment_MembersInjector;
import com.alrerex.giftwishes.ui.base.DialogProvider;
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventCreationStep3Fragment_MembersInjector
        implements MembersInjector<EventCreationStep3Fragment> {

    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<DialogProvider> dialogProvider;
    private final Provider<RxEventBus> rxEventBusProvider;

    public EventCreationStep3Fragment_MembersInjector(Provider<PreferenceManager> prefsProvider,
        Provider<DialogProvider> dialogProvider,
        Provider<RxEventBus> rxEventBusProvider) {

        this.prefsProvider = prefsProvider;
        this.dialogProvider = dialogProvider;
        this.rxEventBusProvider = rxEventBusProvider;
    }

    public static MembersInjector<EventCreationStep3Fragment> create(
            Provider<PreferenceManager> prefsProvider,
            Provider<DialogProvider> dialogProvider,
            Provider<RxEventBus> rxEventBusProvider) {

        return new EventCreationStep3Fragment_MembersInjector(prefsProvider, dialogProvider,
                rxEventBusProvider);
    }

    @Override
    public void injectMembers(EventCreationStep3Fragment instance) {
        // Base fields are set first, then the event bus. A get() that throws leaves the later
        // fields unset.
        BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
        BaseInjectFragment_MembersInjector.injectDialog(instance, dialogProvider.get());
        injectRxEventBus(instance, rxEventBusProvider.get());
    }

    /**
     * Assigns the field directly, so it must stay visible to this package, and repeated injection
     * overwrites it.
     */
    public static void injectRxEventBus(EventCreationStep3Fragment instance, RxEventBus rxEventBus) {
        instance.rxEventBus = rxEventBus;
    }
}
