package host;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;

/** The app's renderers of native ads: those the chosen folder holds, built as an app builds them. */
class Renderers {
    @SuppressWarnings("unchecked")
    static MoPubAdRenderer<BaseNativeAd> of(BaseNativeAd ad) throws ReflectiveOperationException {
        for (MoPubAdRenderer<?> renderer : new MoPubAdRenderer<?>[] {
                build("com.mopub.mobileads.FeedAdMoPubNativeAdRenderer", String.class, "example")}) {
            if (renderer != null && renderer.supports(ad)) {
                return (MoPubAdRenderer<BaseNativeAd>) renderer;
            }
        }
        return null;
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
