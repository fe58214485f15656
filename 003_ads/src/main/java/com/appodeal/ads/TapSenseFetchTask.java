package com.appodeal.ads;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Performs one TapSenseRequestLoader request as an AsyncTask. doInBackground issues a GET for
 * request.url with a 20-second connect timeout. When expectJson is set and the status is 2xx, it
 * parses the JSON body into a TapSenseAdResponse. Every other outcome yields null. On the UI
 * thread, onPostExecute routes null to onLoadFailed and a response to onResponse, unless the task
 * was cancelled or has no callback.
 */
class TapSenseFetchTask extends AsyncTask<Void, Void, TapSenseAdResponse> {
    final TapSenseRequestLoader request;

    TapSenseFetchTask(TapSenseRequestLoader request) {
        this.request = request;
    }

    protected TapSenseAdResponse fetchInBackground(Void... params) {
        TapSenseAdResponse response = null;

        try {
            HttpParams httpParameters = new BasicHttpParams();
            // 20000 ms is the connection timeout only; no read timeout is set here.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
            DefaultHttpClient client = new DefaultHttpClient(httpParameters);

            // A null URL sends no request and yields null, which is later reported as a failure.
            if (request.url != null) {
                HttpResponse httpResponse = client.execute(new HttpGet(request.url));
                if (httpResponse != null) {
                    StatusLine status = httpResponse.getStatusLine();
                    int code = status.getStatusCode();
                    // Accepts 200 through 299, so 204 passes and 304 yields null.
                    if (code >= 200 && code < 300) {
                        // With expectJson false, as for tracking pings, the body is never read, so
                        // even a successful request returns null and ends in onLoadFailed.
                        if (request.expectJson) {
                            String json = EntityUtils.toString(httpResponse.getEntity());
                            // An empty body or a body of a single space is treated as no ad.
                            if (json != null && !json.isEmpty() && !json.equals(" ")) {
                                JSONObject object = new JSONObject(json);
                                String adStatus = object.getJSONObject("status").getString("value");
                                // A status value of "nofill", like any value other than "ok",
                                // leaves the response null.
                                if (adStatus.equals("nofill")) {
                                    // nofill
                                } else if (adStatus.equals("ok")) {
                                    // Only the first ad unit is used; a missing or empty array
                                    // throws, and the exception is caught below.
                                    JSONObject adUnit = object.getJSONArray("ad_units").getJSONObject(0);
                                    // The size comes from the top-level object, not the ad unit,
                                    // and is given as strings; for example "320" gives 320.
                                    int width = Integer.parseInt(object.getString("width"));
                                    int height = Integer.parseInt(object.getString("height"));
                                    String impUrl = null;
                                    String clickUrl = null;
                                    // Both tracking URLs are optional and stay null when absent,
                                    // while html is required.
                                    if (adUnit.has("imp_url")) {
                                        impUrl = adUnit.getString("imp_url");
                                    }
                                    if (adUnit.has("click_url")) {
                                        clickUrl = adUnit.getString("click_url");
                                    }
                                    String html = adUnit.getString("html");
                                    // The response is built only after every field has been read,
                                    // so any exception while parsing leaves the result null.
                                    response = new TapSenseAdResponse();
                                    response.impUrl = impUrl;
                                    response.clickUrl = clickUrl;
                                    response.html = html;
                                    response.width = width;
                                    response.height = height;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }

        return response;
    }

    protected void deliverResult(TapSenseAdResponse response) {
        // The base implementation is called first; the callback is then invoked, with exceptions
        // it throws logged rather than propagated.
        super.onPostExecute(response);

        try {
            // A cancelled task delivers nothing, not even a failure.
            if (!isCancelled() && request.callback != null) {
                if (response == null) {
                    request.callback.onLoadFailed();
                } else {
                    request.callback.onResponse(response);
                }
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }

    @Override
    protected void onPostExecute(TapSenseAdResponse response) {
        deliverResult(response);
    }

    @Override
    protected TapSenseAdResponse doInBackground(Void... params) {
        return fetchInBackground(params);
    }
}
