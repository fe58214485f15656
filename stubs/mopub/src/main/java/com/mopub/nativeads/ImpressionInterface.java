// Stand-in for the MoPub host SDK: what records a native ad's impression.
package com.mopub.nativeads;

import android.view.View;

public interface ImpressionInterface {
    void recordImpression(View view);
}
