// Stand-in for the FeedAd SDK: the view that plays a placement; a click on it opens the ad.
package com.zalnenor.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class FeedAdView extends View {
    private final String placementId;

    public FeedAdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(view -> FeedAd.opened(placementId));
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setShutterDrawable(Drawable drawable) {
    }
}
