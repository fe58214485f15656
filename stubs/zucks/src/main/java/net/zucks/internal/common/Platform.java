// Stand-in for the Zucks SDK: the platforms that may name themselves to the SDK.
package net.zucks.internal.common;

public enum Platform {
    MOPUB
}
