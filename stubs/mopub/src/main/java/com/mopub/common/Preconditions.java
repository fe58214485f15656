// Stand-in for the MoPub host SDK: argument checks.
package com.mopub.common;

public class Preconditions {
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }

    public static final class NoThrow {
        public static boolean checkNotNull(Object object, String message) {
            return object != null;
        }
    }
}
