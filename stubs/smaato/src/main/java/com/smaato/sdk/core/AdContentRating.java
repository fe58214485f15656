// Stand-in for the Smaato SDK: the highest content rating of the ads asked for.
package com.smaato.sdk.core;

public enum AdContentRating {
    G, PG, T, MA
}
