/*
 * Fetches row thumbnails on one background thread and shows them on the main thread. A request
 * checks an in-memory map first, then a file in the app's cache folder named after the URL's hash,
 * and only then the network. Downloaded bytes are written to that file before they are decoded. A
 * weak map from each view to its latest URL lets a finished load skip a view that has since been
 * given another URL, and clearCache empties both the memory map and the folder.
 */
package com.galririo.mcpemaps.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* Loads the rows' thumbnails off the main thread, keeping them in memory and in the app's cache folder. */
public class ImageLoader {

        private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
        /**
         * Weak keys let views that are gone be collected; the value is the last URL asked for that
         * view.
         */
        private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        /**
         * A single thread runs loads one at a time in submit order, so a later request for a URL
         * already loaded finds it in memory or on disk.
         */
        private ExecutorService executorService = Executors.newSingleThreadExecutor();
        private Handler handler = new Handler(Looper.getMainLooper());
        private File cacheDir;

        public ImageLoader(Context context) {
                cacheDir = new File(context.getCacheDir(), "images");
                cacheDir.mkdirs();
        }

        /**
         * Touches the view directly, which Android allows only on the main thread; the view is
         * cleared first so a recycled row does not keep its previous image while loading.
         */
        public void DisplayImage(final String url, final ImageView imageView) {
                imageViews.put(imageView, url);
                Bitmap bitmap = memoryCache.get(url);
                if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        return;
                }
                imageView.setImageDrawable(null);
                executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                                final Bitmap loaded = getBitmap(url);
                                handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                                // the view may show another row by now
                                                if (url.equals(imageViews.get(imageView)))
                                                        imageView.setImageBitmap(loaded);
                                        }
                                });
                        }
                });
        }

        private Bitmap getBitmap(String url) {
                Bitmap bitmap = memoryCache.get(url);
                if (bitmap != null)
                        return bitmap;
                File f = new File(cacheDir, String.valueOf(url.hashCode()));
                try {
                        if (!f.exists()) {
                                try (InputStream is = new URL(url).openStream(); OutputStream os = new FileOutputStream(f)) {
                                        byte[] buffer = new byte[1024];
                                        int count;
                                        while ((count = is.read(buffer)) != -1)
                                                os.write(buffer, 0, count);
                                }
                        }
                        try (InputStream in = new FileInputStream(f)) {
                                bitmap = BitmapFactory.decodeStream(in);
                        }
                        if (bitmap != null)
                                memoryCache.put(url, bitmap);
                } catch (IOException e) {
                        // Removes a partial download so the next request fetches again instead of
                        // decoding a truncated file.
                        f.delete();
                }
                return bitmap;
        }

        public void clearCache() {
                memoryCache.clear();
                File[] files = cacheDir.listFiles();
                if (files != null)
                        for (File f : files)
                                f.delete();
        }
}
