// Stand-in for the MoPub host SDK: the views of the app's layout that a ViewBinder names.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class StaticNativeViewHolder {
    View mainView;
    TextView titleView;
    TextView textView;
    TextView callToActionView;
    ImageView mainImageView;

    static StaticNativeViewHolder fromViewBinder(View view, ViewBinder viewBinder) {
        StaticNativeViewHolder holder = new StaticNativeViewHolder();
        holder.mainView = view;
        holder.titleView = view.findViewById(viewBinder.titleId);
        holder.textView = view.findViewById(viewBinder.textId);
        holder.callToActionView = view.findViewById(viewBinder.callToActionId);
        holder.mainImageView = view.findViewById(viewBinder.mainImageId);
        return holder;
    }
}
