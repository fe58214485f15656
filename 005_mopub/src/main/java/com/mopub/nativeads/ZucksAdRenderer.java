/*
 * Renders Zucks static native ads into views inflated from a ViewBinder layout. createAdView
 * inflates the layout. renderAdView looks up or builds a view holder for the view and caches it in
 * a map keyed by that view. It then fills title, text, call-to-action and main image from the ad,
 * applies extras and makes the main view visible. The private holder wraps MoPub's
 * StaticNativeViewHolder and exposes only the views this renderer fills.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.WeakHashMap;

public class ZucksAdRenderer implements MoPubAdRenderer<ZucksNative.ZucksStaticNativeAd> {
    private final ViewBinder mViewBinder;
    /**
     * Weak keys let a recycled view reuse its holder without the map keeping unreferenced views
     * alive.
     */
    private final WeakHashMap<View, ZucksStaticNativeViewHolder> mViewHolderMap;

    public ZucksAdRenderer(final ViewBinder viewBinder) {
        mViewBinder = viewBinder;
        mViewHolderMap = new WeakHashMap<>();
    }

    @NonNull
    @Override
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent only supplies layout parameters and the
        // caller adds the view itself.
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final ZucksNative.ZucksStaticNativeAd nativeAd) {
        ZucksStaticNativeViewHolder zucksStaticNativeViewHolder = mViewHolderMap.get(view);
        // The first render of a view resolves the binder's view IDs once; later renders of the
        // same view reuse the cached holder.
        if (zucksStaticNativeViewHolder == null) {
            zucksStaticNativeViewHolder = ZucksStaticNativeViewHolder
                    .fromViewBinder(view, mViewBinder);
            mViewHolderMap.put(view, zucksStaticNativeViewHolder);
        }

        update(zucksStaticNativeViewHolder, nativeAd);
        // Extras are applied after the standard fields, matching the binder's extra view IDs
        // against the ad's extras map.
        NativeRendererHelper.updateExtras(zucksStaticNativeViewHolder.getMainView(), mViewBinder.extras, nativeAd.getExtras());
        setViewVisibility(zucksStaticNativeViewHolder, View.VISIBLE);
    }

    private void update(ZucksStaticNativeViewHolder zucksStaticNativeViewHolder,
                        ZucksNative.ZucksStaticNativeAd nativeAd) {
        final ImageView mainImageView = zucksStaticNativeViewHolder.getMainImageView();

        NativeRendererHelper.addTextView(zucksStaticNativeViewHolder.getTitleView(), nativeAd.getTitle());
        NativeRendererHelper.addTextView(zucksStaticNativeViewHolder.getTextView(), nativeAd.getText());
        NativeRendererHelper.addTextView(zucksStaticNativeViewHolder.getCallToActionView(), nativeAd.getCallToAction());

        NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), mainImageView);
    }

    private static void setViewVisibility(ZucksStaticNativeViewHolder zucksStaticNativeViewHolder, final int visibility) {
        // A null main view is skipped, so rendering still completes without touching visibility.
        if (zucksStaticNativeViewHolder.getMainView() != null) {
            zucksStaticNativeViewHolder.getMainView().setVisibility(visibility);
        }
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        // Only ads built by ZucksNative are accepted, which is how this renderer is matched to
        // them.
        return nativeAd instanceof ZucksNative.ZucksStaticNativeAd;
    }

    private static class ZucksStaticNativeViewHolder {
        private final StaticNativeViewHolder mStaticNativeViewHolder;

        private ZucksStaticNativeViewHolder(StaticNativeViewHolder staticNativeViewHolder) {
            mStaticNativeViewHolder = staticNativeViewHolder;
        }

        /**
         * Creates a ZucksStaticNativeViewHolder from the given View, using the
         * View IDs specified in the ViewBinder.
         */
        @NonNull
        static ZucksStaticNativeViewHolder fromViewBinder(@NonNull final View view,
                                                          @NonNull final ViewBinder viewBinder) {
            // ID lookup is delegated entirely to StaticNativeViewHolder; this wrapper only narrows
            // access to its fields.
            StaticNativeViewHolder staticNativeViewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            return new ZucksStaticNativeViewHolder(staticNativeViewHolder);
        }

        View getMainView() {
            return mStaticNativeViewHolder.mainView;
        }

        TextView getTitleView() {
            return mStaticNativeViewHolder.titleView;
        }

        TextView getTextView() {
            return mStaticNativeViewHolder.textView;
        }

        TextView getCallToActionView() {
            return mStaticNativeViewHolder.callToActionView;
        }

        ImageView getMainImageView() {
            return mStaticNativeViewHolder.mainImageView;
        }
    }
}
