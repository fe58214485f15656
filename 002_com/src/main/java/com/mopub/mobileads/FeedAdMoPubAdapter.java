/*
 * Initializes the FeedAd SDK from MoPub's network configuration and reports the adapter's name and
 * versions. initializeNetwork needs a "clientToken" entry. With it, the SDK is initialized and the
 * whole map is set as global custom parameters. Without it, MoPub is told of a configuration
 * error.
 */
package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.mopub.BuildConfig;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

@Keep
public class FeedAdMoPubAdapter extends BaseAdapterConfiguration {
  @NonNull
  @Override
  public String getAdapterVersion() {
    // Joins SDK and adapter versions with a dot, e.g. "1.4.8" and "1.0.4" give "1.4.8.1.0.4".
    return BuildConfig.SDK_VERSION + '.' + BuildConfig.ADAPTER_VERSION;
  }

  @Nullable
  @Override
  public String getBiddingToken(@NonNull Context context) {
    // No bidding token is offered.
    return null;
  }

  @NonNull
  @Override
  public String getMoPubNetworkName() {
    return "FeedAd";
  }

  @NonNull
  @Override
  public String getNetworkSdkVersion() {
    return BuildConfig.SDK_VERSION;
  }

  @Override
  public void initializeNetwork(@NonNull Context context, @Nullable Map<String, String> configuration, @NonNull OnNetworkInitializationFinishedListener listener) {
    if (configuration != null && configuration.get("clientToken") != null) {
      final String clientToken = configuration.get("clientToken");
      // Each flag is on only for the exact string "true"; missing or other values mean false.
      final boolean enableLogging = "true".equals(configuration.get("enableLogging"));
      final boolean waitForConsent = "true".equals(configuration.get("waitForConsent"));

      FeedAd.init(context, clientToken, enableLogging, waitForConsent);
      // The full map, clientToken included, is passed on as global parameters.
      FeedAd.customParameters().setGlobal(configuration);

      MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, String.format("initialized FeedAd with [logging: %s], [waitForConsent: %s]", enableLogging, waitForConsent));
      listener.onNetworkInitializationFinished(FeedAdMoPubAdapter.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    } else {
      MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, "could not initialize FeedAd due to missing client token. Check 'clientToken' parameter.");
      listener.onNetworkInitializationFinished(FeedAdMoPubAdapter.class, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }
  }
}
