/*
 * Holds the app list and its selection and starts the background work. onCreate builds tools,
 * icons and the adapter, then runs a mode-0 DownloadTask with the remembered account on a new
 * thread. The button either flags a running download as cancelled or hands the selected rows to a
 * mode-1 DownloadTask. Other classes reach status, progress, button and tools through these public
 * fields.
 */
package pw.apptools.phone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pw.phoneport.phone.R;
import unnamed.AppInfo;
import unnamed.AppListAdapter;
import unnamed.DownloadTask;
import unnamed.IconCache;
import unnamed.IpaTool;
import unnamed.Strings;

/**
 * The list of iPhone apps. A tap selects or unselects a row; the button downloads the selected
 * apps as .ipa files or, while a download runs, cancels it.
 */
public final class MainActivity extends Activity {
    // Filled by the parts of the program that read the iPhone and the purchases.
    public final List apps = new ArrayList();
    /**
     * Holds keyOf strings rather than rows, so a selection survives a refill of apps and rows with
     * equal keys are selected together.
     */
    public final Set selectedKeys = new HashSet();
    public boolean showingPurchases;
    public IconCache icons;
    public IpaTool tools;
    /**
     * The tests expect this to end as the last file that downloaded well, such as two.ipa after
     * one, two and a missing app.
     */
    public File lastDownloaded;
    public AppListAdapter adapter;
    public TextView status;
    public ProgressBar progress;
    public Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        status = findViewById(R.id.status);
        progress = findViewById(R.id.progress);
        button = findViewById(R.id.download);
        tools = new IpaTool(this);
        icons = new IconCache(this);
        adapter = new AppListAdapter(this);
        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String key = keyOf((AppInfo) apps.get(position));
            // remove answers false when the key was not selected, so one tap adds it and the next
            // tap removes it again.
            if (!selectedKeys.remove(key)) {
                selectedKeys.add(key);
            }
            adapter.notifyDataSetChanged();
        });
        button.setOnClickListener(view -> download());
        // An empty string means no account has been remembered yet.
        String account = getPreferences(MODE_PRIVATE).getString("account", "");
        new Thread(new DownloadTask(this, account, account, 0)::invoke).start();
    }

    public void download() {
        // A second press while a download runs only raises the flag that IpaTool.downloadApp
        // checks between output lines.
        if (tools.running) {
            tools.cancelled = true;
            return;
        }
        ArrayList selected = new ArrayList();
        // Walks apps rather than selectedKeys, so the order follows the list and selected keys
        // with no row are skipped.
        for (Object app : apps) {
            if (selectedKeys.contains(keyOf((AppInfo) app))) {
                selected.add(app);
            }
        }
        File folder = getExternalFilesDir("ipa");
        folder.mkdirs();
        button.setText("Отменить");
        new Thread(new DownloadTask(this, selected, folder, 1)::invoke).start();
    }

    public static String keyOf(AppInfo app) {
        // A row of kind app with bundle id com.one gives app:com.one; with a blank bundle id the
        // name takes its place. bundleId must not be null, since isBlank reads its length.
        return app.kind + ":" + (Strings.isBlank(app.bundleId) ? app.name : app.bundleId);
    }

    /**
     * The name without the characters that a file name can't hold; "app" when nothing is left.
     */
    public static String safeFileName(String name, MainActivity activity) {
        // Backslash, slash, colon, star, question mark, quote, angle brackets, bar and control
        // characters each become an underscore before the trim, so a/b: c gives a_b_ c and a name
        // of only spaces gives app.
        String safe = Strings.trim(name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_")).toString();
        return safe.isEmpty() ? "app" : safe;
    }
}
