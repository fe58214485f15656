// Stand-in for the MediaBrix SDK: the events of the SDK and of each zone.
package com.mediabrix.android.api;

public interface IAdEventsListener {
    void onStarted(String adZone);

    void onAdReady(String adZone);

    void onAdUnavailable(String adZone);

    void onAdClosed(String adZone);

    void onAdShown(String adZone);

    void onAdClicked(String adZone);

    void onAdRewardConfirmation(String adZone);
}
