/*
 * Reads the Google Play services advertising ID and its limit-ad-tracking flag on an AsyncTask
 * worker thread, using the loader's context, and saves both to default shared preferences.
 */
package com.appodeal.ads;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdTask extends AsyncTask<Void, Void, Void> {
    final AdvertisingIdLoader loader;

    AdvertisingIdTask(AdvertisingIdLoader loader) {this.loader = loader;}

    @Override
    protected Void doInBackground(Void... params) {
        try {
            try {
                // The class is looked up without being initialized, through the context's class
                // loader. This lets the task log and stop when Play Services is not bundled.
                Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient", false,
                        loader.context.getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                Appodeal.log("ERROR: Google Play Services Library not Found");
                return null;
            }
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(loader.context).edit();

            // This blocking call must run off the main thread, which doInBackground provides. Any
            // failure is caught below and nothing is written.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(loader.context);
            if (adInfo != null) {
                editor.putString("advertisingId", adInfo.getId());
                // The flag is inverted: "1" when limit-ad-tracking is off, meaning tracking is
                // allowed, and "0" when it is on.
                editor.putString("advertisingTracking", !adInfo.isLimitAdTrackingEnabled() ? "1" : "0");
                editor.apply();
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
        return null;
    }
}
