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

/**
 * Downloads the ad JSON off the UI thread. It returns a (content, (width, height)) pair, or null
 * for any failure.
 */
class AdFetchTask extends AsyncTask {
    final AdUrlRequest request;

    AdFetchTask(AdUrlRequest adUrlRequest) {
        this.request = adUrlRequest;
    }

    protected Pair fetchAd(Void... voidArr) {
        try {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            // Only connecting is bounded, at 20000 ms (20 s); no read timeout is set here.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 20000);
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
            // A null url yields null, which deliverResult turns into onFailed.
            if (this.request.url == null) {
                return null;
            }
            HttpResponse execute = defaultHttpClient.execute(new HttpGet(this.request.url));
            if (execute == null) {
                return null;
            }
            Integer valueOf = Integer.valueOf(execute.getStatusLine().getStatusCode());
            // Only 2xx statuses pass. For example, 204 passes here but then fails on the empty
            // body.
            if (valueOf.intValue() < 200 || valueOf.intValue() >= 300) {
                return null;
            }
            String entityUtils = EntityUtils.toString(execute.getEntity());
            // A body of a single space also counts as empty.
            if (entityUtils == null || entityUtils.isEmpty() || entityUtils.equals(" ")) {
                return null;
            }
            JSONObject jSONObject = new JSONObject(entityUtils);
            if (!jSONObject.has("status") || !jSONObject.has("ads")) {
                return null;
            }
            String string = jSONObject.getString("status");
            JSONArray jSONArray = jSONObject.getJSONArray("ads");
            // Only the first ad of an "ok" response is used; any further ads are ignored.
            if (!string.equals("ok") || jSONArray.length() == 0) {
                return null;
            }
            JSONObject jSONObject2 = jSONArray.getJSONObject(0);
            String string2 = jSONObject2.getString("content");
            // A missing content, width or height throws, and the catch turns that into a null
            // result.
            return new Pair(string2, new Pair(Integer.valueOf(jSONObject2.getInt("width")), Integer.valueOf(jSONObject2.getInt("height"))));
        } catch (Exception e) {
            Appodeal.logException(e);
            return null;
        }
    }

    protected void deliverResult(Pair pair) {
        super.onPostExecute(pair);
        try {
            // A cancelled task reports nothing, so the callback gets neither onFailed nor
            // onLoaded.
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
    protected void onPostExecute(Object obj) {
        deliverResult((Pair) obj);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return fetchAd((Void[]) objArr);
    }
}
