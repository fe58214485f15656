// Stand-in for the MoPub host SDK: the host's banner view controller.
package com.mopub.mobileads;

import android.view.View;

public class AdViewController {
    public static void setShouldHonorServerDimensions(View view) {
        // The real host then sizes the banner as its server says; this host places it as it is.
    }
}
