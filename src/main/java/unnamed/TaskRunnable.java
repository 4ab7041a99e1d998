/*
 * One Runnable type with two unrelated jobs chosen by mode. Mode 1 looks the bundle id up in the
 * store, fetches the artwork, saves it under IconCache.dir, caches the bitmap and hands a rounded
 * copy to the ImageViews waiting in pending. Mode 2 resets the download controls and shows the
 * summary.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import pw.apptools.phone.MainActivity;

/**
 * Mode 1, on the icon executor: loads the icon of a bundle id from the store. Mode 2, on the main
 * thread: shows the summary of a finished download.
 */
public final class TaskRunnable implements Runnable {
    public final int mode;
    // IconCache in mode 1, the activity in mode 2
    public final Object owner;
    // The AppInfo in mode 1, the result lines in mode 2
    public final Object payload;
    // The bundle id in mode 1, the summary in mode 2
    public final String text;

    public TaskRunnable(IconCache iconCache, AppInfo app, String bundleId, int mode) {
        this.owner = iconCache;
        this.payload = app;
        this.text = bundleId;
        this.mode = mode;
    }

    public TaskRunnable(Activity activity, List results, String summary, int mode) {
        this.owner = activity;
        this.payload = results;
        this.text = summary;
        this.mode = mode;
    }

    public static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the stream, which stops the loop; the whole body is held
            // in memory.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Override
    public final void run() {
        // Mode 2 ends a download run: summary in the status line, an empty bar and the download
        // label back on the button.
        if (mode == 2) {
            MainActivity activity = (MainActivity) owner;
            activity.status.setText(text);
            activity.progress.setProgress(0);
            activity.button.setText("Скачать");
            return;
        }
        IconCache icons = (IconCache) owner;
        String key = text;
        Bitmap bitmap = null;
        try {
            // The answer must be a JSON object with a results array; only its first entry is used.
            JSONArray results = new JSONObject(new String(fetch(icons.lookupUrl + URLEncoder.encode(key, "UTF-8")), "UTF-8")).getJSONArray("results");
            if (results.length() > 0) {
                JSONObject result = results.getJSONObject(0);
                // artworkUrl512 is preferred, with artworkUrl100 when it is missing; with both
                // missing the empty address fails to open and lands in the catch.
                byte[] bytes = fetch(result.optString("artworkUrl512", result.optString("artworkUrl100")));
                // The bytes are saved and cached only when they decode to a bitmap, so a failed
                // decode leaves nothing behind.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    try (FileOutputStream out = new FileOutputStream(new File(icons.dir, IconCache.fileKey(key) + ".png"))) {
                        out.write(bytes);
                    }
                    icons.cache.put(key, bitmap);
                }
            }
        } catch (Exception e) {
            // The letter placeholder stays; a later bind of the key tries again.
        }
        // The key leaves pending whatever the outcome; when no view waits, the bitmap is only
        // cached and nothing is posted.
        List waiting = (List) icons.pending.remove(key);
        if (bitmap == null || waiting == null) {
            return;
        }
        // Rounding runs here on the executor thread, keeping the drawing work off the main thread.
        Bitmap icon = IconCache.prepareIcon(bitmap);
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList views;
            // The copy is taken under the list's own lock so the loop does not see changes that
            // other threads make to the list.
            synchronized (waiting) {
                views = new ArrayList(waiting);
            }
            for (Object view : views) {
                // A recycled view shows another key now and is left alone.
                if (key.equals(((ImageView) view).getTag())) {
                    ((ImageView) view).setImageDrawable(new BitmapDrawable(icons.context.getResources(), icon));
                }
            }
        });
    }
}
