package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.sdk.InMobiSdk;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

/**
 * Holds process-wide InMobi setup. InMobiSdk.init runs from initialize(), which the first ad's
 * checkAndInitializeSdk calls.
 */
public class InMobiAdapterConfiguration extends BaseAdapterConfiguration {

    private static final String SDK_VERSION = InMobiSdk.getVersion();

    /**
     * Static, so one flag covers every InMobi adapter in the process. It is set only after
     * InMobiSdk.init returns without throwing.
     */
    private static boolean isInitialized = false;

    @NonNull
    @Override
    public String getAdapterVersion() {
        return String.format("%s.%s", getNetworkSdkVersion(), "0");
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull final Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return "inmobi";
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return SDK_VERSION;
    }

    // The SDK itself is started in initialize(), once an Activity is available
    @Override
    public void initializeNetwork(@NonNull final Context context, @Nullable final Map<String, String> configuration, @NonNull final OnNetworkInitializationFinishedListener listener) {
        listener.onNetworkInitializationFinished(InMobiAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }

    /**
     * Returns true only on the call that actually runs init. Later calls return false. A throwing
     * init also returns false and leaves the flag unset, so the next call tries again.
     */
    public static boolean initialize(Activity activity, AdData adData) {
        if (isInitialized) {
            return false;
        }

        try {
            InMobiSdk.init(activity, adData.getExtras().get("accountid"));

            isInitialized = true;

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
