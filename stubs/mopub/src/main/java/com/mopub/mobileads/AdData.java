// Stand-in for the MoPub host SDK: what the host hands an adapter for one ad request.
package com.mopub.mobileads;

import java.util.Map;

public class AdData {
    private final String adUnit;
    private final Map<String, String> extras;
    private final Integer adWidth;
    private final Integer adHeight;

    public AdData(String adUnit, Map<String, String> extras, Integer adWidth, Integer adHeight) {
        this.adUnit = adUnit;
        this.extras = extras;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }

    public String getAdUnit() {
        return adUnit;
    }
}
