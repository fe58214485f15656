// Stand-in for the Airnow SDK: the banner view; a loaded banner reports it opened once on screen, and its clicks.
package com.airnow;

import android.content.Context;
import android.view.View;

public class AirnowBanner extends View {
    public Integer width;
    public Integer height;
    private String placementName;
    private AirnowBannerAdListener listener;
    private boolean loaded;

    public AirnowBanner(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (loaded && listener != null) {
                listener.onAdClicked();
            }
        });
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setBannerAdListener(AirnowBannerAdListener listener) {
        this.listener = listener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRequestAgent(String agent) {
    }

    /**
     * Sends no request, unlike the real SDK, which fetches an ad over the network; the answer
     * rests only on the placement name.
     */
    public void load() {
        Loads.answer(placementName, () -> {
            loaded = true;
            listener.onAdLoadSuccess();
        }, () -> listener.onAdLoadFailure("no fill"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (loaded && listener != null) {
                listener.onAdOpened();
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
