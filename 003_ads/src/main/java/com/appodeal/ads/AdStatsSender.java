/*
 * Sends one GET request to the ad server and hands its JSON reply to a RequestCallback. The
 * constructor starts the task at once. On the background thread, sendInBackground checks
 * connectivity, builds the address with buildUrl and reads a 2xx body as JSON. deliverResult then
 * calls closeWithResult or close on the main thread. Every failure, from building the address to
 * parsing the JSON, ends as a null reply rather than an exception.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Pair;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends one request of the given type ("banner" or "debug" for the ad list, "show", "click", "stats") to
 * the ad server on construction, with the device's details and the payload. The JSON reply reaches
 * callback on the main thread; no connection, a failed request or a reply that is not JSON reach it as
 * close().
 */
class AdStatsSender extends AsyncTask<Void, Void, JSONObject> {
    /**
     * The activity; it is read for connectivity, preferences, screen, package and location details
     * while the request is built.
     */
    final Context context;
    final RequestCallback callback;
    final String type;
    final String payload;

    AdStatsSender(Activity activity, RequestCallback callback, String type, String payload) {
        this.context = activity;
        this.callback = callback;
        this.type = type;
        this.payload = payload;
        // Called last, so every field is set before doInBackground reads it; as for any AsyncTask,
        // the constructor must run on the main thread.
        execute();
    }

    protected JSONObject sendInBackground(Void... params) {
        JSONObject reply = null;

        try {
            // When offline, no request is made and the callback hears close().
            if (!DeviceInfoUtils.isInternetAvailable(context)) {
                return null;
            }
            HttpParams httpParameters = new BasicHttpParams();
            // 20000 ms limits only connection setup, as in the fetch tasks.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            DefaultHttpClient client = new DefaultHttpClient(httpParameters);

            HttpGet request = new HttpGet(buildUrl());
            request.setHeader("User-Agent", System.getProperty("http.agent"));
            HttpResponse response = client.execute(request);
            if (response != null) {
                int code = response.getStatusLine().getStatusCode();
                // Only 2xx statuses yield a reply.
                if (code >= 200 && code < 300) {
                    String body = EntityUtils.toString(response.getEntity());
                    // An empty body, or one that is a single space, gives no reply, so the
                    // callback hears close() rather than a parse error.
                    if (body != null && !body.isEmpty() && !body.equals(" ")) {
                        reply = new JSONObject(body);
                    }
                }
            }
        } catch (Exception e) {
            // Also catches failures of buildUrl, such as an unknown package name, and a body that
            // is not JSON; each leaves reply null.
            Appodeal.logException(e);
        }

        return reply;
    }

    /**
     * The server's address for this type, with the app key, the device and the payload as parameters.
     */
    String buildUrl() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Pair<Integer, Integer> screenSize = DeviceInfoUtils.getScreenSize(context);
        Uri.Builder builder = Uri.parse(Appodeal.serverUrl).buildUpon().appendPath(type)
                .appendQueryParameter("app_key", Appodeal.appKey)
                .appendQueryParameter("uuid", DeviceInfoUtils.getOrCreateUuid(context))
                .appendQueryParameter("advertising_id", preferences.getString("advertisingId", ""))
                .appendQueryParameter("advertising_tracking", preferences.getString("advertisingTracking", "1"))
                .appendQueryParameter("network", DeviceInfoUtils.getNetworkType(context))
                .appendQueryParameter("operator", DeviceInfoUtils.getNetworkOperatorCode(context))
                .appendQueryParameter("width", String.valueOf(screenSize.first))
                .appendQueryParameter("height", String.valueOf(screenSize.second))
                .appendQueryParameter("density", String.valueOf(DeviceInfoUtils.getScreenDensity(context)))
                .appendQueryParameter("package", context.getPackageName())
                .appendQueryParameter("version", context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName)
                .appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("os", Build.VERSION.RELEASE)
                .appendQueryParameter("user_agent", System.getProperty("http.agent"));
        try {
            // location.first is sent as location, and location.second holds latitude then
            // longitude.
            Pair<Integer, Pair<String, String>> location = DeviceInfoUtils.getLocationData(context);
            builder.appendQueryParameter("location", String.valueOf(location.first))
                    .appendQueryParameter("lat", location.second.first)
                    .appendQueryParameter("lon", location.second.second);
        } catch (SecurityException noLocationPermission) {
            // Without location permission only location=0 is sent, with no lat or lon; other
            // exceptions here fail the whole request.
            builder.appendQueryParameter("location", "0");
        }
        // A null payload leaves the parameter out entirely.
        if (payload != null) {
            builder.appendQueryParameter("payload", payload);
        }
        return builder.build().toString();
    }

    protected void deliverResult(JSONObject reply) {
        super.onPostExecute(reply);

        try {
            // A cancelled task delivers nothing, neither success nor failure.
            if (!isCancelled() && callback != null) {
                if (reply == null) {
                    callback.close();
                } else {
                    callback.closeWithResult(reply);
                }
            }
        } catch (Exception e) {
            // An exception from the callback is logged here instead of escaping onPostExecute on
            // the main thread.
            Appodeal.logException(e);
        }
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        deliverResult(reply);
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return sendInBackground(params);
    }
}
