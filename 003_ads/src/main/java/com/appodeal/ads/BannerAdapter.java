/*
 * Loads the server's own banner ads, either as an image fetched by ImageLoader or as HTML rendered
 * in an MRAIDInterstitial, and shows them in an AdActivity. It is also the RequestCallback
 * returned by getCallback. close and closeWithResult hide and finish the ad activity, and
 * closeWithResult first opens the url from an "ok" reply. bitmap is cleared by AdRequest.startLoad
 * and filled by BannerImageCallback; the interstitial arrives through setInterstitial.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;

class BannerAdapter extends AdNetworkAdapter implements RequestCallback {
    /**
     * Image for an image ad; package-visible so that BannerImageCallback and AdRequest can set it.
     */
    Bitmap bitmap = null;
    private AdActivity adActivity;
    /**
     * Markup of an HTML ad; when set, showInActivity uses the interstitial instead of the bitmap.
     */
    private String html = null;
    private static BannerAdapter instance = null;
    private MRAIDInterstitial interstitial;

    private BannerAdapter() {
    }

    static BannerAdapter getInstance() {
        if (instance == null) {
            instance = new BannerAdapter();
        }
        return instance;
    }

    @Override
    String getName() {
        return "banner";
    }

    @Override
    String[] getActivityClasses() {
        return new String[0];
    }

    @Override
    String[] getRequiredClasses() {
        return new String[0];
    }

    @Override
    void loadAd(Activity activity, AdRequest adRequest) {
        // All three fields are reset so that a previous ad cannot be shown in place of this one.
        this.html = null;
        this.bitmap = null;
        this.interstitial = null;
        // getRequiredClasses is empty, so this check always passes.
        if (!isSdkAvailable(activity)) {
            adRequest.eventDispatcher.onAdFailed(this);
            return;
        }
        try {
            // An ad with "img" loads as an image even if it also has "html".
            if (adRequest.currentAd.has("img")) {
                new ImageLoader(new BannerImageCallback(this), adRequest.currentAd.getString("img"));
            } else if (adRequest.currentAd.has("html")) {
                this.html = adRequest.currentAd.getString("html");
                // width and height are stored as strings in the ad JSON and are parsed to ints
                // here.
                new MRAIDInterstitial(Appodeal.getAdRequest().activity, null, this.html, null, Integer.parseInt(adRequest.currentAd.getString("width")), Integer.parseInt(adRequest.currentAd.getString("height")), new MraidListener(this), new MraidListener(this));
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
    void showInActivity(AdActivity adActivity) {
        this.adActivity = adActivity;
        // An HTML ad whose interstitial is not set yet builds the layout but shows nothing.
        if (this.html != null) {
            AdActivityHelper.createLayout(adActivity);
            if (this.interstitial != null) {
                this.interstitial.show(adActivity);
                if (!(Appodeal.getAdRequest() == null || Appodeal.getAdRequest().eventDispatcher == null)) {
                    Appodeal.getAdRequest().eventDispatcher.onAdShown(this);
                }
            }
        } else {
            // Image ads are drawn by AdActivityHelper, which is given this adapter and the bitmap.
            AdActivityHelper.showImageAd(this, adActivity, this.bitmap, null);
        }
    }

    @Override
    AdActivity getAdActivity() {
        return this.adActivity;
    }

    @Override
    void setInterstitial(MRAIDInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    /**
     * Expects showInActivity to have set adActivity already.
     */
    @Override
    public void close() {
        // The layout is hidden, then the activity finishes without animation.
        this.adActivity.rootLayout.setVisibility(View.GONE);
        this.adActivity.finish();
        this.adActivity.overridePendingTransition(0, 0);
    }

    /**
     * Stops the progress bar, then opens the reply's url when status is "ok" or logs its message
     * otherwise. It closes the ad activity in every case, including after a JSON error.
     */
    @Override
    public void closeWithResult(JSONObject response) {
        this.adActivity.progressBar.setVisibility(View.GONE);
        try {
            if (response.getString("status").equals("ok")) {
                DeviceInfoUtils.openUrl(this.adActivity, response.getString("url"));
            } else {
                Appodeal.log(response.getString("message"));
            }
        } catch (JSONException e) {
            Appodeal.logException(e);
        }
        this.adActivity.rootLayout.setVisibility(View.GONE);
        this.adActivity.finish();
        this.adActivity.overridePendingTransition(0, 0);
    }

    /**
     * Returns this adapter as its own RequestCallback, in place of the base class's NoOpCallback.
     */
    @Override
    public RequestCallback getCallback() {
        return this;
    }
}
