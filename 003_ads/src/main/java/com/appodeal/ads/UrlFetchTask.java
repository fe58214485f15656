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

/**
 * Fetches one URL's body as a string in an AsyncTask. The GET sends the platform's http.agent
 * system property as User-Agent, with a 20-second connect timeout. A 2xx body is kept unless it is
 * empty, a single space, or contains the text "voxelPlayer"; every other case yields null. On the
 * UI thread, null goes to onLoadFailed and a body goes to onContentLoaded, unless the task was
 * cancelled or the loader has no callback.
 */
class UrlFetchTask extends AsyncTask<Void, Void, String> {
    final UrlLoader loader;

    UrlFetchTask(UrlLoader loader) {
        this.loader = loader;
    }

    protected String fetchInBackground(Void... params) {
        String content = null;

        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);

            DefaultHttpClient client = new DefaultHttpClient(httpParameters);

            // A null URL sends no request and is reported as a failure.
            if (loader.url != null) {
                HttpGet request = new HttpGet(loader.url);
                request.setHeader("User-Agent", System.getProperty("http.agent"));

                HttpResponse response = client.execute(request);
                if (response != null) {
                    StatusLine status = response.getStatusLine();
                    int code = status.getStatusCode();
                    // Only 200 through 299 count; for example 404 yields null.
                    if (code >= 200 && code < 300) {
                        content = EntityUtils.toString(response.getEntity());
                        if (content == null || content.isEmpty() || content.equals(" ")) {
                            content = null;
                        } else if (content.contains("voxelPlayer")) {
                            content = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reading the body either succeeds or throws before content is assigned, so an
            // exception always leaves content null.
            Appodeal.logException(e);
        }

        return content;
    }

    protected void deliverResult(String content) {
        super.onPostExecute(content);

        try {
            // A cancelled task delivers nothing, and exceptions thrown by the callback are logged
            // rather than propagated.
            if (!isCancelled() && loader.callback != null) {
                if (content == null) {
                    loader.callback.onLoadFailed();
                } else {
                    loader.callback.onContentLoaded(content);
                }
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }

    @Override
    protected void onPostExecute(String content) {
        deliverResult(content);
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchInBackground(params);
    }
}
