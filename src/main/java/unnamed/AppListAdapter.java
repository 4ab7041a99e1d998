package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import pw.apptools.phone.MainActivity;
import pw.phoneport.phone.R;

/**
 * Adapter over the activity's apps list. Every call reads that list directly, so any change to it
 * must be followed by a data-set change notice.
 */
public final class AppListAdapter extends BaseAdapter {

    public final MainActivity activity;

    public AppListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.apps.size();
    }

    @Override
    public final Object getItem(int position) {
        Object obj = activity.apps.get(position);
        Checks.checkNotNullExpressionValue(obj, "get(...)");
        return (AppInfo) obj;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an app when the list is
        // reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String meta;
        Checks.checkNotNullParameter(parent, "parent");
        // Rows are recycled, so every branch below sets title, meta, background and icon. A reused
        // view then shows no values from its previous row.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_app, parent, false);
        }
        Object obj = activity.apps.get(position);
        Checks.checkNotNullExpressionValue(obj, "get(...)");
        AppInfo app = (AppInfo) obj;
        View row = convertView.findViewById(R.id.row);
        // Selection is looked up by MainActivity.keyOf(app), not by position.
        int background = activity.selectedKeys.contains(MainActivity.keyOf(app)) ? R.drawable.bg_item_on : R.drawable.bg_item;
        row.setBackgroundResource(background);
        TextView titleView = convertView.findViewById(R.id.title);
        titleView.setText(app.name);
        TextView metaView = convertView.findViewById(R.id.meta);
        if (Checks.areEqual(app.kind, "folder")) {
            int count = app.appCount;
            // A zero or negative count shows a fixed phrase with no number.
            if (count <= 0) {
                meta = "На этой учётке нет";
            } else {
                // Russian plural choice: remainders 11 to 14 of 100 always take the "many" form,
                // and otherwise the last digit decides. For example, 1 and 21 take the singular, 3
                // and 24 the "few" form, and 12, 25 and 112 the "many" form.
                int lastTwo = count % 100;
                if (11 > lastTwo || lastTwo >= 15) {
                    int lastDigit = count % 10;
                    meta = (lastDigit == 1 ? "приложение" : (lastDigit == 2 || lastDigit == 3 || lastDigit == 4) ? "приложения" : "приложений");
                } else {
                    meta = "приложений";
                }
                meta = count + " " + meta;
            }
        } else if (Checks.areEqual(app.kind, "up")) {
            meta = "Вернуться к общему списку";
        } else if (app.localIpa != null) {
            meta = "IPA на этом телефоне";
        } else if (activity.showingPurchases && app.delisted) {
            // Blank parts are dropped so the separator never appears at an end or twice in a row.
            Iterable parts = Checks.asList(new String[]{app.detail, "нет в магазине, скачать можно"});
            ArrayList nonBlank = new ArrayList<>();
            for (Object part : parts) {
                if (!Strings.isBlank((String) part)) {
                    nonBlank.add(part);
                }
            }
            meta = CollectionHelpers.joinToString(nonBlank, " · ", null, null, null, 62);
        } else if (!activity.showingPurchases) {
            meta = Strings.isBlank(app.detail) ? "Приложение с iPhone" : app.detail;
        } else {
            Iterable parts = Checks.asList(new String[]{app.detail, app.purchaseInfo});
            ArrayList nonBlank = new ArrayList<>();
            for (Object part : parts) {
                if (!Strings.isBlank((String) part)) {
                    nonBlank.add(part);
                }
            }
            meta = CollectionHelpers.joinToString(nonBlank, " · ", null, null, null, 62);
            if (Strings.isBlank(meta)) {
                meta = "Покупка";
            }
        }
        metaView.setText(meta);
        IconCache iconCache = activity.icons;
        if (iconCache == null) {
            Checks.throwUninitializedPropertyAccessException("icons");
            throw null;
        }
        View iconView = convertView.findViewById(R.id.icon);
        Checks.checkNotNullExpressionValue(iconView, "findViewById(...)");
        ImageView imageView = (ImageView) iconView;
        // The bundle id is the cache key. A row with a blank bundle id falls back to its name and
        // is never queued for loading (see the check further down).
        String bundleId = Strings.isBlank(app.bundleId) ? app.name : app.bundleId;
        // The tag records the key this view was last bound to.
        imageView.setTag(bundleId);
        Bitmap iconBitmap = (Bitmap) iconCache.cache.get(bundleId);
        if (iconBitmap == null) {
            File file = new File(iconCache.dir, IconCache.fileKey(bundleId).concat(".png"));
            // Files of 100 bytes or less are treated as absent and are not decoded.
            if (!file.isFile() || file.length() <= 100) {
                file = null;
            }
            iconBitmap = file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        }
        if (iconBitmap == null) {
            // Placeholder with the first letter or digit of the title until the icon is loaded
            String title = app.name;
            String source = Strings.trim(title).toString();
            Character first = null;
            int index = 0;
            while (true) {
                if (index >= source.length()) {
                    break;
                }
                char c = source.charAt(index);
                if (Character.isLetterOrDigit(c)) {
                    first = c;
                    break;
                }
                index++;
            }
            // Falls back to 'A' when the title has no letter or digit, e.g. a blank title or one
            // of only punctuation.
            char initial = first != null ? first : 'A';
            int[] palette = {-34243, -19861, -10777345, -12723049, -4160260};
            // Masking the sign bit keeps the index non-negative even for negative hash codes,
            // including Integer.MIN_VALUE.
            int colour = palette[(title.hashCode() & Integer.MAX_VALUE) % palette.length];
            String letter = String.valueOf(Character.toUpperCase(initial));
            imageView.setImageDrawable(new LetterIconDrawable(letter, colour));
            if (!Strings.isBlank(app.bundleId)) {
                ConcurrentHashMap pending = iconCache.pending;
                Object waiting = pending.get(bundleId);
                if (waiting == null) {
                    waiting = new ArrayList();
                    // If two threads create a list for the same key at once, putIfAbsent keeps one
                    // and the other thread adopts it, so all waiters share one list.
                    Object existing = pending.putIfAbsent(bundleId, waiting);
                    if (existing != null) {
                        waiting = existing;
                    }
                }
                List list = (List) waiting;
                // Several rows may add themselves to the same list, so additions are made under
                // its lock.
                synchronized (list) {
                    list.add(imageView);
                }
                // Only the first view waiting for this icon starts the load
                if (list.size() <= 1) {
                    iconCache.executor.execute(new TaskRunnable(iconCache, app, bundleId, 1));
                }
            }
        } else {
            // A bitmap read from disk goes into the memory cache so later binds of the same key
            // skip decoding.
            iconCache.cache.put(bundleId, iconBitmap);
            imageView.setImageDrawable(new BitmapDrawable(iconCache.context.getResources(), IconCache.prepareIcon(iconBitmap)));
        }
        return convertView;
    }
}
