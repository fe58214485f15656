/*
 * Connects an ad network SDK to MoPub mediation. A static block registers MoPub as the plugin name
 * when the class loads. The getters report fixed version and network-name strings. Initialization
 * reports success at once, and no bidding token is offered.
 */
package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.NonNull;

import co.welvito.ads.base.SdkPlugin;
import co.welvito.ads.mediation.WelviTo;
import co.welvito.ads.mediation.common.WelviToPluginName;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

public class WelviToAdapterConfiguration extends BaseAdapterConfiguration {
    /**
     * Package-private, so other classes in this package can read the same network ID.
     */
    static final String AD_NETWORK_ID = "WelviTo";

    static {
        // Runs once when the class is loaded, so the SDK gets the MoPub plugin name before it
        // starts.
        WelviTo.registerPluginName(new WelviToPluginName() {
            @Override
            public String getValue() {
                return SdkPlugin.MOPUB.getName();
            }
        });
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return "2.0.4.1";
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return "welvito";
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return "2.0.4";
    }

    @Override
    public void initializeNetwork(@NonNull Context context, Map<String, String> configuration,
                                  @NonNull OnNetworkInitializationFinishedListener listener) {
        // The SDK itself starts with the first ad, which has the Activity it needs.
        listener.onNetworkInitializationFinished(WelviToAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }

    @Override
    public String getBiddingToken(@NonNull Context context) {
        // Null means this adapter supplies no bidding token.
        return null;
    }
}
