// Stand-in for the Liftoff SDK: renders a native ad into the app's layout.
package io.liftoff.liftoffads.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class LONativeRenderer {
    private final LONative.ViewBinder viewBinder;

    public LONativeRenderer(LONative.ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public View createAdView(Context context) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, null);
    }

    public void renderAdView(View view, LONative nativeAd) {
        TextView title = view.findViewById(viewBinder.titleId);
        TextView description = view.findViewById(viewBinder.descriptionId);
        nativeAd.populate(new LONative.Adapter() {
            @Override
            public void setTitle(String value) {
                title.setText(value);
            }

            @Override
            public void setDescription(String value) {
                description.setText(value);
            }

            // Call to action, icon and image are dropped here; only title and description reach
            // the layout, unlike the SDK's renderer.
            @Override
            public void setCallToAction(String value) {
            }

            @Override
            public void setIconURL(String value) {
            }

            @Override
            public void setMainImageURL(String value) {
            }
        });
    }
}
