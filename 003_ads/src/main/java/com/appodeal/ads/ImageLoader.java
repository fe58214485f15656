/*
 * Constructing an ImageLoader starts its ImageFetchTask at once, so the loader and its task depend
 * on each other: the task reads loader.url on the background thread and loader.callback on the
 * main thread. The fetch sends a GET with the system user agent and decodes a 2xx body through
 * DeviceInfoUtils.decodeSampledBitmap. The callback then gets either onImageLoaded or
 * onLoadFailed.
 */
package com.appodeal.ads;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.InputStream;

/**
 * Starts a background fetch of an image on construction. The bitmap, decoded no larger than the screen
 * needs, reaches callback on the main thread.
 */
class ImageLoader {
    final BitmapCallback callback;
    final String url;
    private final ImageFetchTask task;

    ImageLoader(BitmapCallback callback, String url) {
        this.callback = callback;
        // Both fields must be set before execute(), because the background thread reads url as
        // soon as the task starts.
        this.url = url;
        this.task = new ImageFetchTask(this);
        // AsyncTask.execute must be called on the main thread, so an ImageLoader has to be
        // constructed there too.
        this.task.execute();
    }

    /**
     * Fetches the image off the main thread. Any failure becomes null, which is reported as onLoadFailed.
     */
    static class ImageFetchTask extends AsyncTask<Void, Void, Bitmap> {
        final ImageLoader loader;

        ImageFetchTask(ImageLoader loader) {
            this.loader = loader;
        }

        protected Bitmap fetchInBackground(Void... params) {
            Bitmap bitmap = null;

            try {
                HttpParams httpParameters = new BasicHttpParams();
                // 20000 ms limits only connection setup, as in the other fetch tasks.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
                DefaultHttpClient client = new DefaultHttpClient(httpParameters);

                // A null url sends no request, so the result stays null and the callback gets
                // onLoadFailed.
                if (loader.url != null) {
                    HttpGet request = new HttpGet(loader.url);
                    request.setHeader("User-Agent", System.getProperty("http.agent"));

                    HttpResponse response = client.execute(request);
                    if (response != null) {
                        int code = response.getStatusLine().getStatusCode();
                        // Only 2xx statuses yield an image.
                        if (code >= 200 && code < 300) {
                            InputStream content = response.getEntity().getContent();
                            try {
                                bitmap = DeviceInfoUtils.decodeSampledBitmap(content);
                            } finally {
                                // Closing in finally releases the response stream even when
                                // decoding throws; the catch below then turns that exception into
                                // a null bitmap.
                                content.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Appodeal.logException(e);
            }

            return bitmap;
        }

        protected void deliverResult(Bitmap bitmap) {
            // This calls AsyncTask's own empty onPostExecute, not the override below, so the call
            // does not loop back here.
            super.onPostExecute(bitmap);

            try {
                // A cancelled task or a missing callback reports nothing; an exception thrown from
                // the callback is only logged.
                if (!isCancelled() && loader.callback != null) {
                    if (bitmap == null) {
                        loader.callback.onLoadFailed();
                    } else {
                        loader.callback.onImageLoaded(bitmap);
                    }
                }
            } catch (Exception e) {
                Appodeal.logException(e);
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverResult(bitmap);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return fetchInBackground(params);
        }
    }
}
