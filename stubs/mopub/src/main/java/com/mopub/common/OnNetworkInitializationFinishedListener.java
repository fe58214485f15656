// Stand-in for the MoPub host SDK: how a configuration tells the host that its network is initialized.
package com.mopub.common;

import com.mopub.mobileads.MoPubErrorCode;

public interface OnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<? extends BaseAdapterConfiguration> clazz, MoPubErrorCode moPubErrorCode);
}
