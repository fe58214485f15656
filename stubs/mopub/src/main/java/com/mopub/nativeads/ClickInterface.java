// Stand-in for the MoPub host SDK: what handles a click on a native ad.
package com.mopub.nativeads;

import android.view.View;

public interface ClickInterface {
    void handleClick(View view);
}
