/*
 * Shows an interstitial that is either a bitmap image or MRAID HTML. loadAd clears the previous
 * state and requests the ad URL with an HttpRequestLoader. OpenXResponseCallback fills in the
 * tracking URLs and then either loads an image through OpenXImageCallback or builds an
 * MRAIDInterstitial. showInActivity picks the MRAID path when mraidHtml is set and the image path
 * otherwise. onPreShow copies the current tracking URLs into private fields, and onShown and
 * onClicked request those saved URLs with a NoOpCallback. close and closeWithResult hide the
 * activity's root layout and finish it without a transition.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;

class OpenXInterstitialNetwork extends AdNetworkAdapter implements RequestCallback {
    private static OpenXInterstitialNetwork instance = null;
    private MRAIDInterstitial interstitial;
    private AdActivity adActivity;
    String mraidHtml = null;
    Bitmap image = null;
    /**
     * Overwritten by the response callback on every load; the copies onPreShow saves are what
     * tracking uses.
     */
    String impUrl;
    String clickUrl;
    String html;
    String clickTarget;
    /**
     * Changed only in onPreShow, so a new load started while an ad is on screen does not change
     * the URLs its impression and click requests use.
     */
    private String savedImpUrl;
    private String savedClickUrl;
    private String savedHtml;

    private OpenXInterstitialNetwork() {
    }

    static OpenXInterstitialNetwork getInstance() {
        if (instance == null) {
            instance = new OpenXInterstitialNetwork();
        }
        return instance;
    }

    @Override
    String getName() {
        return "openx";
    }

    @Override
    String[] getActivityClasses() {
        return new String[0];
    }

    @Override
    String[] getRequiredClasses() {
        return new String[]{
                "org.nexage.sourcekit.mraid.MRAIDInterstitial"
        };
    }

    @Override
    void onShown() {
        // The saved impression URL is passed as both the request URL and the tracking URL, with
        // the cookie flag off.
        new HttpRequestLoader(new NoOpCallback(), savedImpUrl, savedImpUrl, false);
    }

    @Override
    void onClicked() {
        // The click request carries the saved impression URL as its tracking URL.
        new HttpRequestLoader(new NoOpCallback(), savedClickUrl, savedImpUrl, false);
    }

    @Override
    void loadAd(Activity activity, AdRequest adRequest) {
        // All three are reset so that showInActivity's choice between the MRAID and image paths
        // reflects only this load. For example, mraidHtml left over from an earlier MRAID ad would
        // otherwise hide a newly loaded image.
        mraidHtml = null;
        image = null;
        interstitial = null;
        if (!isSdkAvailable(activity)) {
            adRequest.eventDispatcher.onAdFailed(this);
            return;
        }

        try {
            if (adRequest.currentAd.has("url")) {
                String adUrl = adRequest.currentAd.getString("url");
                // The ad request itself has no tracking URL and is the only request here with the
                // cookie flag on.
                new HttpRequestLoader(new OpenXResponseCallback(this), adUrl, null, true);
            } else {
                adRequest.eventDispatcher.onAdFailed(this);
            }
        } catch (JSONException e) {
            Appodeal.logException(e);
            adRequest.eventDispatcher.onAdFailed(this);
        }
    }

    @Override
    void showAd(Activity activity, AdRequest adRequest) {
        DeviceInfoUtils.startAdActivity(activity, adRequest, this);
    }

    @Override
    void showInActivity(AdActivity activity) {
        adActivity = activity;
        // A null mraidHtml means the response took the image path, because only the MRAID branch
        // of OpenXResponseCallback sets it.
        if (mraidHtml != null) {
            AdActivityHelper.createLayout(activity);
            if (interstitial != null) {
                interstitial.show(activity);
                if (Appodeal.getAdRequest() != null && Appodeal.getAdRequest().eventDispatcher != null) {
                    Appodeal.getAdRequest().eventDispatcher.onAdShown(this);
                }
            }
        } else {
            // No shown event is sent from this method on the image path. The helper receives the
            // bitmap and the click target that the callback copied from imageClickUrl.
            AdActivityHelper.showImageAd(this, activity, image, clickTarget);
        }
    }

    @Override
    AdActivity getAdActivity() {
        return adActivity;
    }

    @Override
    void setInterstitial(MRAIDInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    /**
     * Hides the root layout before finishing, and passing 0,0 to overridePendingTransition
     * suppresses the exit animation.
     */
    @Override
    public void close() {
        adActivity.rootLayout.setVisibility(View.GONE);
        adActivity.finish();
        adActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeWithResult(JSONObject json) {
        // The JSON result is ignored, so this does exactly the same as close.
        adActivity.rootLayout.setVisibility(View.GONE);
        adActivity.finish();
        adActivity.overridePendingTransition(0, 0);
    }

    @Override
    public RequestCallback getCallback() {
        // Returns this adapter, so close requests come back to close and closeWithResult above.
        return this;
    }

    @Override
    void onPreShow() {
        // The html field is copied too, alongside the two URLs used for tracking.
        savedImpUrl = impUrl;
        savedClickUrl = clickUrl;
        savedHtml = html;
    }
}
