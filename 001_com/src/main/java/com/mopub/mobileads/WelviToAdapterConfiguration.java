package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvito.ads.base.SdkPlugin;
import co.welvito.ads.mediation.WelviTo;
import co.welvito.ads.mediation.common.WelviToPluginName;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

/**
 * Adapter configuration for WelviTo. It reports fixed adapter and SDK versions and does no network
 * setup of its own.
 */
public class WelviToAdapterConfiguration extends BaseAdapterConfiguration {

    /**
     * Network id of the WelviTo adapters
     */
    static final String AD_NETWORK_ID = "WelviTo";

    static {
        // Runs once, when this class is first initialized, and registers the MoPub plugin name
        // with WelviTo.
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
        return "2.0.5.1";
    }

    /**
     * No bidding token is offered, so this is always null.
     */
    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return "welvito";
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return "2.0.5";
    }

    @Override
    public void initializeNetwork(@NonNull final Context context, @Nullable final Map<String, String> configuration,
                                  @NonNull final OnNetworkInitializationFinishedListener listener) {
        // The SDK itself starts with the first ad, which has the Activity it needs.
        listener.onNetworkInitializationFinished(WelviToAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
