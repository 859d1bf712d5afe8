/*
 * Creates DonatePresenter objects from five providers: the donation, wallet and profile models,
 * preferences, and an OrderNonceImpl. get() hands the stored providers to the static
 * provideInstance, which resolves each one and calls the constructor. create bundles providers
 * into a new factory, and newDonatePresenter builds a presenter from dependencies that are already
 * resolved. Nothing is cached in this class, so every get() call produces a separate presenter.
 */
package com.alrerex.giftwishes.ui.donate;

import com.alrerex.giftwishes.data.db.repository.OrderNonceImpl;
import com.alrerex.giftwishes.data.model.donate.DonateModel;
import com.alrerex.giftwishes.data.model.profile.ProfileModel;
import com.alrerex.giftwishes.data.model.wallet.WalletModel;
import com.alrerex.giftwishes.data.preference.PreferenceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DonatePresenter_Factory implements Factory<DonatePresenter> {
    private final Provider<DonateModel> modelProvider;
    private final Provider<WalletModel> walletModelProvider;
    private final Provider<ProfileModel> profileModelProvider;
    private final Provider<PreferenceManager> prefsProvider;
    private final Provider<OrderNonceImpl> dbOrderNonceProvider;

    public DonatePresenter_Factory(Provider<DonateModel> modelProvider, Provider<WalletModel> walletModelProvider, Provider<ProfileModel> profileModelProvider, Provider<PreferenceManager> prefsProvider, Provider<OrderNonceImpl> dbOrderNonceProvider) {
        this.modelProvider = modelProvider;
        this.walletModelProvider = walletModelProvider;
        this.profileModelProvider = profileModelProvider;
        this.prefsProvider = prefsProvider;
        this.dbOrderNonceProvider = dbOrderNonceProvider;
    }

    @Override
    public DonatePresenter get() {
        // Passes the providers rather than resolved values, so dependency lookup happens at each
        // call and not when the factory is built.
        return provideInstance(modelProvider, walletModelProvider, profileModelProvider, prefsProvider, dbOrderNonceProvider);
    }

    public static DonatePresenter provideInstance(Provider<DonateModel> modelProvider, Provider<WalletModel> walletModelProvider, Provider<ProfileModel> profileModelProvider, Provider<PreferenceManager> prefsProvider, Provider<OrderNonceImpl> dbOrderNonceProvider) {
        // Java evaluates these get() calls left to right, so the dependencies are obtained in
        // constructor-parameter order, model first and nonce store last.
        return new DonatePresenter(modelProvider.get(), walletModelProvider.get(), profileModelProvider.get(), prefsProvider.get(), dbOrderNonceProvider.get());
    }

    public static DonatePresenter_Factory create(Provider<DonateModel> modelProvider, Provider<WalletModel> walletModelProvider, Provider<ProfileModel> profileModelProvider, Provider<PreferenceManager> prefsProvider, Provider<OrderNonceImpl> dbOrderNonceProvider) {
        return new DonatePresenter_Factory(modelProvider, walletModelProvider, profileModelProvider, prefsProvider, dbOrderNonceProvider);
    }

    /**
     * Needs no providers; callers that already hold all five dependencies build the presenter
     * directly.
     */
    public static DonatePresenter newDonatePresenter(DonateModel model, WalletModel walletModel, ProfileModel profileModel, PreferenceManager prefs, OrderNonceImpl dbOrderNonce) {
        return new DonatePresenter(model, walletModel, profileModel, prefs, dbOrderNonce);
    }
}
