// Stand-in for the WelviTo SDK 2.x: the one listener of full-screen ads that each adapter singleton is; it hands
// load results to every registered adapter, and show events go to the adapter on show (last).
package co.welvito.ads.mediation.interstitialads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleListenerAdapterBase {
    private static final Map<Class<?>, Object> instances = new HashMap<>();
    public static OnSingleListenerShowEvents last;

    private final List<OnSingleListenerLoadEvents> loadListeners = new ArrayList<>();
    private boolean initialized;

    public static <T> T getInstance(Class<T> clazz) {
        return clazz.cast(instances.computeIfAbsent(clazz, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setIsInitialized() {
        initialized = true;
    }

    public void addLoadEventsListener(OnSingleListenerLoadEvents listener) {
        loadListeners.add(listener);
    }

    public void show(OnSingleListenerShowEvents listener) {
        last = listener;
    }

    /** What the SDK reports after it loaded its full-screen ads. */
    public void onLoaded(boolean success) {
        for (OnSingleListenerLoadEvents listener : new ArrayList<>(loadListeners)) {
            if (success) {
                listener.onLoadSuccess();
            } else {
                listener.onLoadFail("no fill");
            }
        }
    }

    public interface OnSingleListenerLoadEvents {
        void onLoadSuccess();

        void onLoadFail(String error);
    }

    public interface OnSingleListenerShowEvents {
        void onStart();

        void onClose();

        void onClick();

        void onRewardComplete();

        void onShowFailed();
    }
}
