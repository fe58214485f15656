// Stand-in for the Smaato SDK: banner reload intervals.
package com.smaato.sdk.banner.ad;

public enum AutoReloadInterval {
    DISABLED
}
