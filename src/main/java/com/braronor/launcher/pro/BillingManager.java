package com.braronor.launcher.pro;

import android.app.Activity;

import prefs.AppPrefs;
import standin.PlayBilling;

/**
 * The Pro (paid) state, as the billing service reports it. Every Pro check asks isPro().
 */
public class BillingManager {
    private static final String PRODUCT_PRO = "launcher_pro";

    private static final BillingManager INSTANCE = new BillingManager();

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public boolean isPro() {
        return PlayBilling.isPurchased(PRODUCT_PRO);
    }

    /** A purchase that went through unlocks every Pro feature before the listener hears of it. */
    public void purchasePro(Activity activity, PlayBilling.PurchaseListener listener) {
        PlayBilling.launchPurchase(activity, PRODUCT_PRO, purchased -> {
            if (purchased) {
                AppPrefs.getRuntimePrefs().enableUnlockAll();
                AppPrefs.getRuntimePrefs().enableEffects();
                AppPrefs.getPrefs().enableDrawerTabLimit();
            }
            listener.onPurchaseResult(purchased);
        });
    }
}
