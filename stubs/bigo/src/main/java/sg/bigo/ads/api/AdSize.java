// Stand-in for the Bigo Ads SDK: banner sizes.
package sg.bigo.ads.api;

public enum AdSize {
    BANNER(50), LARGE_BANNER(100), MEDIUM_RECTANGLE(250), LARGE_RECTANGLE(280);

    private final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
