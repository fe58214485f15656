// Stand-in for the MoPub host SDK: the base of the adapters of the BaseAd generation, with the
// host's entry points that drive an adapter as the real host does.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

public abstract class BaseAd {
    protected AdLifecycleListener.LoadListener mLoadListener;
    protected AdLifecycleListener.InteractionListener mInteractionListener;
    private boolean automaticImpressionAndClickTracking = true;

    protected abstract void load(Context context, AdData adData) throws Exception;

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception;

    protected abstract String getAdNetworkId();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract void onInvalidate();

    protected View getAdView() {
        return null;
    }

    protected void show() {
    }

    protected void setAutomaticImpressionAndClickTracking(boolean enabled) {
        automaticImpressionAndClickTracking = enabled;
    }

    /** The host's load: the load listener, the SDK check with the Activity when the context is one, then load. */
    public final void loadAd(Context context, AdData adData, AdLifecycleListener.LoadListener listener) throws Exception {
        mLoadListener = listener;
        if (context instanceof Activity) {
            checkAndInitializeSdk((Activity) context, adData);
        }
        load(context, adData);
    }

    /** The host's show: the interaction listener, then show. A shown view counts its impression unless the adapter does. */
    public final void showAd(AdLifecycleListener.InteractionListener listener) {
        mInteractionListener = listener;
        show();
        if (automaticImpressionAndClickTracking && getAdView() != null) {
            listener.onAdImpression();
        }
    }

    /** The view the host places for a banner; null for a full-screen ad. */
    public final View adView() {
        return getAdView();
    }

    /** The host's end of an ad. */
    public final void invalidate() {
        onInvalidate();
    }
}
