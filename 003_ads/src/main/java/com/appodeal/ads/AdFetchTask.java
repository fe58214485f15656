/*
 * Downloads an ad description on an AsyncTask. fetchAd runs in the background, issues an HTTP GET
 * for the request url, and returns the first ad's content with its width and height, or null for
 * any failure. Back on the main thread, deliverResult calls the request's AdLoadCallback: onFailed
 * for null and onLoaded otherwise, unless the task was cancelled.
 */
package com.appodeal.ads;

import android.os.AsyncTask;
import android.util.Pair;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class AdFetchTask extends AsyncTask {
    final AdUrlRequest request;

    AdFetchTask(AdUrlRequest adUrlRequest) {
        this.request = adUrlRequest;
    }

    /**
     * Returns null for a null url or response, a status outside 200–299, an empty or single-space
     * body, a missing "status" or "ads", a status other than "ok", or an empty ads array.
     * Exceptions are logged and also give null.
     */
    protected Pair fetchAd(Void... params) {
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            // Only the connection timeout is set, to 20000 ms; reads have no timeout set here.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            if (this.request.url == null) {
                return null;
            }
            HttpResponse response = client.execute(new HttpGet(this.request.url));
            if (response == null) {
                return null;
            }
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode < 200 || statusCode >= 300) {
                return null;
            }
            String body = EntityUtils.toString(response.getEntity());
            if (body == null || body.isEmpty() || body.equals(" ")) {
                return null;
            }
            JSONObject json = new JSONObject(body);
            if (!json.has("status") || !json.has("ads")) {
                return null;
            }
            String status = json.getString("status");
            JSONArray ads = json.getJSONArray("ads");
            if (!status.equals("ok") || ads.length() == 0) {
                return null;
            }
            JSONObject ad = ads.getJSONObject(0);
            String content = ad.getString("content");
            // The result has the shape (content, (width, height)). For example, content "x" with
            // width 320 and height 50 gives Pair("x", Pair(320, 50)).
            return new Pair(content, new Pair(ad.getInt("width"), ad.getInt("height")));
        } catch (Exception e) {
            Appodeal.logException(e);
            return null;
        }
    }

    protected void deliverResult(Pair pair) {
        super.onPostExecute(pair);
        try {
            if (!isCancelled() && this.request.callback != null) {
                if (pair == null) {
                    this.request.callback.onFailed();
                } else {
                    this.request.callback.onLoaded(pair);
                }
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Pair) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchAd((Void[]) params);
    }
}
