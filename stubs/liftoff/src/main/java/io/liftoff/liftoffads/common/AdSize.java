// Stand-in for the Liftoff SDK: banner sizes.
package io.liftoff.liftoffads.common;

public enum AdSize {
    PHONE_BANNER_FLEX_WIDTH, TABLET_BANNER_FLEX_WIDTH, MRECT_FLEX_WIDTH, FLEX_ALL
}
