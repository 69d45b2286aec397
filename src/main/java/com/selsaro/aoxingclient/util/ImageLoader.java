/*
 * Uses a shared pool of three threads and a handler on the main thread. load(url) clears and tags
 * the view, then either decodes a data: URI at once or downloads on a worker and posts the bitmap
 * back. The resource and bitmap overloads set the tag to null, so a download still running for
 * that view is dropped when it finishes.
 */
package com.selsaro.aoxingclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images in ImageViews: http(s) URLs are fetched off the main thread, data: URIs
 * (data:image/png;base64,...) are decoded. The view is tagged with its URL so that a recycled
 * row only shows the image it asked for last.
 */
public class ImageLoader {
    /**
     * With three fixed threads, at most three downloads run at a time, and later ones wait in the
     * executor's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(Context context, String url, final ImageView imageView) {
        // The tag is set first, so a later call for the same view replaces the URL that the
        // pending download checks against.
        imageView.setTag(url);
        // Clears the view first so an old image does not show while the new one loads or after a
        // failed download.
        imageView.setImageDrawable(null);
        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith("data:")) {
            imageView.setImageBitmap(decodeDataUri(url));
            return;
        }
        final String target = url;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(target);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a row that asked for a.png and then b.png shows only b.png.
                        // A failed download returns null and leaves the view blank.
                        if (bitmap != null && target.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public static void load(Context context, int resId, ImageView imageView) {
        imageView.setTag(null);
        imageView.setImageResource(resId);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        imageView.setTag(null);
        imageView.setImageBitmap(bitmap);
    }

    private static Bitmap decodeDataUri(String uri) {
        int comma = uri.indexOf(',');
        byte[] bytes = Base64.decode(uri.substring(comma + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
