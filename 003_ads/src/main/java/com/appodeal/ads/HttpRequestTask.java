package com.appodeal.ads;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Requests an OpenX ad and, when the loader asks for the cookie spec (the ad request, not a tracking
 * request), parses it into an OpenXAdResponse. Every other outcome yields null and so onLoadFailed.
 */
class HttpRequestTask extends AsyncTask<Void, Void, OpenXAdResponse> {
    final HttpRequestLoader loader;

    HttpRequestTask(HttpRequestLoader loader) {
        this.loader = loader;
    }

    protected OpenXAdResponse fetchInBackground(Void... params) {
        OpenXAdResponse response = null;

        try {
            HttpParams httpParameters = new BasicHttpParams();
            // 20000 ms limits only connection setup. No read timeout is set.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            DefaultHttpClient client = new DefaultHttpClient(httpParameters);

            if (loader.useCookieSpec) {
                // OpenX's cookies carry expiry dates the browser spec rejects; the lenient spec keeps them.
                client.getCookieSpecs().register("lenient", new LenientCookieSpecFactory(this));
                HttpClientParams.setCookiePolicy(client.getParams(), "lenient");
            }

            if (loader.url != null) {
                HttpGet request = new HttpGet(loader.url);
                request.setHeader("User-Agent", System.getProperty("http.agent"));

                HttpResponse httpResponse = client.execute(request);
                if (httpResponse != null) {
                    StatusLine status = httpResponse.getStatusLine();
                    Integer code = status.getStatusCode();
                    if (code >= 200 && code < 300 && loader.useCookieSpec) {
                        String json = EntityUtils.toString(httpResponse.getEntity());
                        // An empty body, or one that is a single space, is treated like no fill.
                        if (json != null && !json.isEmpty() && !json.equals(" ")) {
                            response = parse(new JSONObject(json));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }

        return response;
    }

    /**
     * Expected shape: {"ads":{"ad":[{"type":"image"|"html","html":...,"creative":[{"width":...,
     * "height":...,"media":...,"click_url":...,"tracking":{"impression":...,"click":...}}]}]}}. Only the
     * first ad and its first creative are used; an ad without them throws, which is logged as a failure.
     * An image ad gives imageUrl (the media) and imageClickUrl (the page a tap opens); any other ad gives
     * its html as mraidHtml. impUrl and clickUrl are OpenX's impression and click beacons, which the
     * adapter fetches when the ad is shown and when it is clicked; html is the ad's markup, if any.
     */
    static OpenXAdResponse parse(JSONObject object) throws Exception {
        JSONObject ad = object.getJSONObject("ads").getJSONArray("ad").getJSONObject(0);
        JSONObject creative = ad.getJSONArray("creative").getJSONObject(0);
        JSONObject tracking = creative.getJSONObject("tracking");
        OpenXAdResponse response = new OpenXAdResponse();
        response.width = Integer.parseInt(creative.getString("width"));
        response.height = Integer.parseInt(creative.getString("height"));
        if ("image".equals(ad.getString("type"))) {
            response.imageUrl = creative.getString("media");
            response.imageClickUrl = creative.getString("click_url");
        } else {
            response.mraidHtml = ad.getString("html");
        }
        response.impUrl = tracking.getString("impression");
        response.clickUrl = tracking.getString("click");
        response.html = ad.optString("html", null);
        return response;
    }

    protected void deliverResult(OpenXAdResponse response) {
        super.onPostExecute(response);

        try {
            // A cancelled task delivers nothing, neither success nor failure.
            if (!isCancelled() && loader.callback != null) {
                if (response == null) {
                    loader.callback.onLoadFailed();
                } else {
                    loader.callback.onResponse(response);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener are logged here instead of propagating out of
            // onPostExecute.
            Appodeal.logException(e);
        }
    }

    @Override
    protected void onPostExecute(OpenXAdResponse response) {
        deliverResult(response);
    }

    @Override
    protected OpenXAdResponse doInBackground(Void... params) {
        return fetchInBackground(params);
    }
}
