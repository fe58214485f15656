// Stand-in for the MoPub host SDK: fills the views of a native ad.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

class NativeRendererHelper {
    static void addTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    static void updateExtras(View mainView, Map<String, Integer> extraViewIds, Map<String, Object> extras) {
        for (Map.Entry<String, Integer> entry : extraViewIds.entrySet()) {
            View view = mainView.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            if (view instanceof ImageView) {
                // A value that is not a String shows here as its toString() text; MoPub's own
                // helper binds only String values from the extras.
                NativeImageHelper.loadImageView(value == null ? null : value.toString(), (ImageView) view);
            } else if (view instanceof TextView) {
                addTextView((TextView) view, value == null ? null : value.toString());
            }
        }
    }
}
