// Stand-in for the Chartboost SDK: its errors.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND, INTERNAL
    }
}
