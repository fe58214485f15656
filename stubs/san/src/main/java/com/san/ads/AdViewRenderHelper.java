// Stand-in for the San SDK: fills the views of a native ad: a text, or a media view with the network's own
// view; without one the media view stays empty (this stand-in fetches no images).
package com.san.ads;

import android.view.View;
import android.widget.TextView;

public class AdViewRenderHelper {
    public static void addTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void loadMediaView(MediaView target, View networkView, String url) {
        if (target == null) {
            return;
        }
        target.removeAllViews();
        if (networkView != null) {
            target.addView(networkView);
        }
    }
}
