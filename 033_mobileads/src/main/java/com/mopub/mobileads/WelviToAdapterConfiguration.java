package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.NonNull;

import co.welvito.common.WelviToPluginName;
import co.welvito.common.WelviToSdkPlugin;
import co.welvito.init.WelviTo;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

/**
 * Adapter configuration shared by the WelviTo banner, interstitial and rewarded adapters. Network
 * initialization is left to the ad classes.
 */
public class WelviToAdapterConfiguration extends BaseAdapterConfiguration {
    static final String AD_NETWORK_ID = "WelviTo";

    static {
        // Runs once when this class is initialized, telling WelviTo which plugin is calling it.
        WelviTo.registerPluginName(new WelviToPluginName() {
            @Override
            public String getValue() {
                return WelviToSdkPlugin.MOPUB.getName();
            }
        });
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return "1.12.0.1";
    }

    @Override
    public String getBiddingToken(@NonNull Context context) {
        //Not Supported
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        // The MoPub network name is AD_NETWORK_ID in lowercase, which gives "welvito".
        return AD_NETWORK_ID.toLowerCase();
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return "1.12.0";
    }

    @Override
    public void initializeNetwork(@NonNull Context context, Map<String, String> map, @NonNull OnNetworkInitializationFinishedListener onNetworkInitializationFinishedListener) {
        // The SDK itself starts with the first ad, which has the Activity it needs.
        onNetworkInitializationFinishedListener.onNetworkInitializationFinished(WelviToAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
