/*
 * Finds a native ad renderer by trying a fixed list of renderer classes that may be absent from
 * the classpath. Each is created by reflection through a one-argument constructor, and a missing
 * class yields null instead of an error. of returns the first non-null renderer whose supports
 * accepts the ad, or null, which makes Host fall back to its own static rendering. Every candidate
 * is built anew on each call.
 */
package host;

import io.liftoff.liftoffads.nativeads.LONative;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.ViewBinder;

/** The app's renderers of native ads: those the chosen folder holds, built as an app builds them. */
class Renderers {
    /** The app's layout for native ads: a title and a text. */
    private static final ViewBinder VIEW_BINDER = new ViewBinder.Builder(android.R.layout.simple_list_item_2)
            .titleId(android.R.id.text1).textId(android.R.id.text2).build();

    @SuppressWarnings("unchecked")
    static MoPubAdRenderer<BaseNativeAd> of(BaseNativeAd ad) throws ReflectiveOperationException {
        // The array order is the order of preference, and every entry is constructed before any
        // supports check runs.
        for (MoPubAdRenderer<?> renderer : new MoPubAdRenderer<?>[] {
                build("com.mopub.mobileads.FeedAdMoPubNativeAdRenderer", String.class, "example"),
                build("com.mopub.nativeads.ZucksAdRenderer", ViewBinder.class, VIEW_BINDER),
                build("com.mopub.nativeads.BigoAdsNativeAdRenderer", ViewBinder.class, VIEW_BINDER),
                build("com.mopub.nativeads.LiftoffNativeAdRenderer", LONative.ViewBinder.class,
                        new LONative.ViewBinder(android.R.layout.simple_list_item_2, android.R.id.text1, android.R.id.text2)),
                san()}) {
            if (renderer != null && renderer.supports(ad)) {
                return (MoPubAdRenderer<BaseNativeAd>) renderer;
            }
        }
        return null;
    }

    /** 007's renderer, with its own view binder built by its builder. */
    private static MoPubAdRenderer<?> san() throws ReflectiveOperationException {
        try {
            // This renderer's binder comes from a nested Builder that takes the layout id in its
            // constructor, so it is assembled step by step through reflection.
            Class<?> builderClass = Class.forName("com.mopub.nativeads.SanAdRender$SanViewBinder$Builder");
            Object builder = builderClass.getConstructor(int.class).newInstance(android.R.layout.simple_list_item_2);
            builderClass.getMethod("titleId", int.class).invoke(builder, android.R.id.text1);
            builderClass.getMethod("textId", int.class).invoke(builder, android.R.id.text2);
            Object binder = builderClass.getMethod("build").invoke(builder);
            // getConstructor matches parameter types exactly, so the renderer must declare a
            // constructor for the binder's own runtime class.
            return build("com.mopub.nativeads.SanAdRender", binder.getClass(), binder);
        } catch (ClassNotFoundException notInThisPart) {
            return null;
        }
    }

    private static MoPubAdRenderer<?> build(String className, Class<?> parameterType, Object argument)
            throws ReflectiveOperationException {
        try {
            return (MoPubAdRenderer<?>) Class.forName(className).getConstructor(parameterType).newInstance(argument);
        } catch (ClassNotFoundException notInThisPart) {
            return null;
        }
    }
}
