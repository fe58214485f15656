// Stand-in for the Smaato SDK: its null helper.
package com.smaato.sdk.core.util;

import java.util.function.Consumer;

public final class Objects {
    public static <T> void onNotNull(T object, Consumer<T> action) {
        if (object != null) {
            action.accept(object);
        }
    }
}
