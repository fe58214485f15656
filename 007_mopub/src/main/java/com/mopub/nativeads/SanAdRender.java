/*
 * Renders a loaded SanNativeAd into a layout the app supplies. A SanViewBinder, built through its
 * Builder, holds the layout resource and the ids of its child views. createAdView inflates that
 * layout. renderAdView finds or creates a SanNativeViewHolder for the view, fills its text and
 * media slots from the wrapped SDK ad, and registers the clickable children with that ad. Holders
 * are cached per view in a WeakHashMap, so a reused view skips the findViewById lookups, and its
 * entry can be dropped once the view is no longer reachable.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.Preconditions;
import com.san.ads.AdViewRenderHelper;
import com.san.ads.MediaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SanAdRender implements MoPubAdRenderer<SanNative.SanNativeAd> {
    @NonNull
    private SanViewBinder mViewBinder;

    // View holders cached per inflated ad view
    @NonNull
    private WeakHashMap<View, SanNativeViewHolder> mViewHolderMap;

    public SanAdRender(@NonNull SanAdRender.SanViewBinder binder) {
        mViewHolderMap = new WeakHashMap<>();
        mViewBinder = binder;
    }

    /**
     * Binds one SDK ad to the holder. The title, content and call-to-action texts go into the text
     * views. The icon and main media slots each get the ad's own view, or an image loaded from the
     * icon or poster URL. The click list then takes the ad's view where it exists, or else the
     * holder's placeholder. prepare runs last, after every slot is filled.
     */
    private void update(View view, @NonNull SanNativeViewHolder holder, @NonNull final com.ushareit.ads.base.BaseNativeAd ad) {

        AdViewRenderHelper.addTextView(holder.titleView, ad.getTitle());

        AdViewRenderHelper.addTextView(holder.contentView, ad.getContent());

        AdViewRenderHelper.addTextView(holder.callToActionView, ad.getCallToAction());

        View iconMediaView = ad.getAdIconView();

        AdViewRenderHelper.loadMediaView(holder.iconImageView, iconMediaView, ad.getIconUrl());

        View adMediaView = ad.getAdMediaView();
        AdViewRenderHelper.loadMediaView(holder.mediaView, adMediaView, ad.getPosterUrl());

        List<View> clickViews = new ArrayList<>();
        clickViews.add(holder.titleView);
        clickViews.add(holder.contentView);
        clickViews.add(holder.callToActionView);
        clickViews.add(iconMediaView == null ? holder.iconImageView : iconMediaView);
        clickViews.add(adMediaView == null ? holder.mediaView: adMediaView);

        // Passes the root view and the five click targets. An entry is null where the layout has
        // no view for that id.
        ad.prepare(view, clickViews, null);
    }

    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable final ViewGroup parent) {
        Preconditions.checkNotNull(context);

        // attachToRoot is false, so the parent only supplies layout params and the returned view
        // is not yet added to it.
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(@NonNull View view, @NonNull SanNative.SanNativeAd ad) {
        // A view seen before reuses its cached holder. A new view is scanned once through the
        // binder ids, and the result is stored.
        SanNativeViewHolder holder = mViewHolderMap.get(view);

        if (holder == null) {
            holder = SanNativeViewHolder.fromViewBinder(view, mViewBinder);
            mViewHolderMap.put(view, holder);
        }

        // Rendering reads from the SDK ad wrapped inside SanNativeAd, not from the fields the
        // wrapper copied.
        update(view, holder, ad.getNativeAd());
        // mainView is null only in the shared EMPTY_VIEW_HOLDER, because fromViewBinder otherwise
        // always sets it to the non-null view.
        if (holder.mainView != null) {
            holder.mainView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean supports(@NonNull BaseNativeAd nativeAd) {
        // Returns true only for SanNative.SanNativeAd, the type renderAdView takes.
        return nativeAd instanceof SanNative.SanNativeAd;
    }

    /**
     * Holds the child views of one inflated ad layout, resolved once from a SanViewBinder. Each
     * field is nullable because an id the layout does not contain yields null.
     */
    static class SanNativeViewHolder {
        @Nullable
        TextView titleView;

        @Nullable
        TextView contentView;

        @Nullable
        TextView callToActionView;

        @Nullable
        MediaView iconImageView;

        @Nullable
        TextView sponsoredTextView;

        @Nullable
        ImageView privacyInformationIconImageView;

        @Nullable
        View mainView;

        @Nullable
        MediaView mediaView;

        /**
         * Shared instance with every field null, mainView included.
         */
        static final SanNativeViewHolder EMPTY_VIEW_HOLDER = new SanNativeViewHolder();

        private SanNativeViewHolder() {
        }

        @NonNull
        static SanNativeViewHolder fromViewBinder(@NonNull final View view, @NonNull final SanViewBinder binder) {
            final SanNativeViewHolder nativeViewholder = new SanNativeViewHolder();
            nativeViewholder.mainView = view;
            // findViewById is generic, so each assignment casts to the field's type. An id that
            // points at a view of another type throws ClassCastException here.
            try {
                nativeViewholder.titleView = view.findViewById(binder.titleId);
                nativeViewholder.contentView = view.findViewById(binder.textId);
                nativeViewholder.callToActionView = view.findViewById(binder.callToActionId);
                nativeViewholder.mediaView = view.findViewById(binder.mediaView);
                nativeViewholder.iconImageView = view.findViewById(binder.iconImageId);
                nativeViewholder.privacyInformationIconImageView =
                        view.findViewById(binder.privacyInformationIconImageId);
                nativeViewholder.sponsoredTextView = view.findViewById(binder.sponsoredTextId);

                return nativeViewholder;
            } catch (ClassCastException exception) {
                // Any mismatch drops the fields found so far and returns the shared empty holder,
                // which renderAdView then caches for this view.
                return EMPTY_VIEW_HOLDER;
            }
        }
    }

    /**
     * Resource ids describing an app layout: the layout to inflate, the ids of its title, text,
     * call-to-action, main media, icon, privacy icon and sponsored-text children, and free-form
     * extras. The values are taken from the Builder in build(). Ids never set stay 0.
     */
    static public class SanViewBinder {
        final int layoutId;
        final int titleId;
        final int textId;

        final int callToActionId;

        /**
         * Id of the main MediaView, set through Builder.mainImageId.
         */
        final int mediaView;
        final int iconImageId;

        final int privacyInformationIconImageId;
        final int sponsoredTextId;

        @NonNull
        final Map<String, Integer> extras;

        private SanViewBinder(@NonNull final Builder builder) {
            this.layoutId = builder.layoutId;
            this.titleId = builder.titleId;
            this.textId = builder.textId;
            this.callToActionId = builder.callToActionId;
            this.mediaView = builder.mediaView;
            this.iconImageId = builder.iconImageId;
            this.privacyInformationIconImageId = builder.privacyInformationIconImageId;
            this.sponsoredTextId = builder.sponsoredTextId;
            // extras is the Builder's own map, not a copy, so later addExtra calls on the same
            // Builder also show up here.
            this.extras = builder.extras;
        }

        public static final class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int callToActionId;
            private int mediaView;
            private int iconImageId;
            private int privacyInformationIconImageId;
            private int sponsoredTextId;

            @NonNull
            private Map<String, Integer> extras;

            /**
             * Only layoutId is required. The other ids stay 0 until their setters are called.
             */
            public Builder(final int layoutId) {
                this.extras = Collections.emptyMap();
                this.layoutId = layoutId;
                this.extras = new HashMap<String, Integer>();
            }

            @NonNull
            public final SanViewBinder.Builder titleId(final int titleId) {
                this.titleId = titleId;
                return this;
            }

            @NonNull
            public final SanViewBinder.Builder textId(final int textId) {
                this.textId = textId;
                return this;
            }

            @NonNull
            public final SanViewBinder.Builder callToActionId(final int callToActionId) {
                this.callToActionId = callToActionId;
                return this;
            }

            /**
             * Stores the id in mediaView, the field fromViewBinder uses for the holder's main
             * MediaView.
             */
            @NonNull
            public final SanViewBinder.Builder mainImageId(final int mediaView) {
                this.mediaView = mediaView;
                return this;
            }

            @NonNull
            public final SanViewBinder.Builder iconImageId(final int iconImageId) {
                this.iconImageId = iconImageId;
                return this;
            }

            @NonNull
            public final SanViewBinder.Builder privacyInformationIconImageId(final int privacyInformationIconImageId) {
                this.privacyInformationIconImageId = privacyInformationIconImageId;
                return this;
            }

            @NonNull
            public final SanViewBinder.Builder sponsoredTextId(final int sponsoredTextId) {
                this.sponsoredTextId = sponsoredTextId;
                return this;
            }

            @NonNull
            public final SanViewBinder.Builder addExtras(final Map<String, Integer> resourceIds) {
                // Replaces any extras added earlier instead of merging with them. The given map is
                // copied, so later changes to it are not seen.
                this.extras = new HashMap<String, Integer>(resourceIds);
                return this;
            }

            @NonNull
            public final SanViewBinder.Builder addExtra(final String key, final int resourceId) {
                // A repeated key overwrites the earlier resource id.
                this.extras.put(key, resourceId);
                return this;
            }

            @NonNull
            public final SanViewBinder build() {
                return new SanViewBinder(this);
            }
        }
    }
}
