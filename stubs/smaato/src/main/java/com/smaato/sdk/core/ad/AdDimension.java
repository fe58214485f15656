// Stand-in for the Smaato SDK: banner dimensions.
package com.smaato.sdk.core.ad;

/**
 * Three sizes here; the Smaato SDK lists more.
 */
public enum AdDimension {
    XX_LARGE(320, 50), MEDIUM_RECTANGLE(300, 250), LEADERBOARD(728, 90);

    private final int width;
    private final int height;

    AdDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
