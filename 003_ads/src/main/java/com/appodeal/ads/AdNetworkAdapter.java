/*
 * Base class for ad network adapters. Subclasses name their network, list the classes their SDK
 * needs, and load and show ads, while the remaining hooks default to doing nothing.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import org.nexage.sourcekit.mraid.MRAIDInterstitial;

abstract class AdNetworkAdapter {

    AdNetworkAdapter() {
    }

    RequestCallback getCallback() {
        return new NoOpCallback();
    }

    abstract String getName();

    abstract String[] getActivityClasses();

    abstract String[] getRequiredClasses();

    /**
     * Returns true only if every required class is found through the context's class loader,
     * without initialising it. An empty list returns true.
     */
    boolean isSdkAvailable(Context context) {
        try {
            for (String className : getRequiredClasses()) {
                Class.forName(className, false, context.getClass().getClassLoader());
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    abstract void loadAd(Activity activity, AdRequest adRequest);

    void onClicked() {
    }

    void onPreShow() {
    }

    void onShown() {
    }

    abstract void showAd(Activity activity, AdRequest adRequest);

    AdActivity getAdActivity() {
        return null;
    }

    void showInActivity(AdActivity adActivity) {
    }

    void setInterstitial(MRAIDInterstitial interstitial) {
    }
}
