/*
 * Shared state of icon loading: TaskRunnable jobs on executor fill cache and dir, and drop the key
 * from pending once a look-up ends, whatever its result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.LruCache;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pw.apptools.phone.MainActivity;

/**
 * App icons by key (the bundle id): kept in memory and as dir/fileKey(key).png. pending holds the
 * ImageViews waiting for a key; the loads run one at a time on executor.
 */
public final class IconCache {
    public final Context context;
    /**
     * Without a sizeOf override each entry counts as one, so up to 200 bitmaps stay, the least
     * recently used leaving first.
     */
    public final LruCache cache = new LruCache(200);
    public final File dir;
    public final ConcurrentHashMap pending = new ConcurrentHashMap();
    /**
     * One thread means loads finish in the order they were queued; the tests wait for them by
     * queuing an empty task.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    // The store's lookup service; the bundle id is appended to it.
    public String lookupUrl = "https://itunes.apple.com/lookup?bundleId=";

    public IconCache(MainActivity activity) {
        this.context = activity;
        this.dir = new File(activity.getCacheDir(), "icons");
        dir.mkdirs();
    }

    public static String fileKey(String key) {
        // Anything but letters, digits, dot, underscore and dash becomes an underscore, so
        // com.has.icon stays as it is and a b/c gives a_b_c.
        return key.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Rounds the corners, as the iPhone shows its icons.
     */
    public static Bitmap prepareIcon(Bitmap bitmap) {
        Bitmap icon = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is 22% of the width, 14.08 pixels for a 64-pixel icon; the corners outside
        // the rounded square stay transparent in the ARGB copy.
        float radius = bitmap.getWidth() * 0.22f;
        new Canvas(icon).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return icon;
    }
}
