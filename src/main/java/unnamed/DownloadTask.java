package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pw.apptools.phone.MainActivity;

/**
 * Background job with two modes selected by mode: 0 refreshes the signed-in account, and any other
 * value downloads a list of apps. payload and target change meaning with the mode.
 */
public final class DownloadTask extends Task implements Job {
    public final int mode;
    public final MainActivity activity;
    public final Object payload;
    public final Object target;

    /**
     * In mode 0, payload is the account String and target a String passed to hasStoredSession. In
     * other modes, payload is a List of AppInfo and target the File directory that receives the
     * .ipa files.
     */
    public DownloadTask(MainActivity activity, Serializable payload, Object target, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        NoValue unit = NoValue.INSTANCE;
        // Both branches do the same thing; runTask reads the mode again.
        switch (this.mode) {
            case 0:
                runTask();
                return unit;
            default:
                runTask();
                return unit;
        }
    }

    public final void runTask() {
        String email;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                IpaTool tools = activity.tools;
                if (tools == null) {
                    Checks.throwUninitializedPropertyAccessException("tools");
                    throw null;
                }
                // The account is saved only when the ipatool home file exists and is not empty. A
                // failed save posts runnable code 3 and ends the job.
                boolean signedIn = IpaTool.hasNonEmptyFile(new File(tools.context.getFilesDir(), "home/.ipatool"));
                String account = (String) this.payload;
                if (!Strings.isBlank(account) && signedIn) {
                    if (!tools.saveSignedInAccount(account)) {
                        activity.runOnUiThread(new ActivityRunnable(activity, 3));
                        return;
                    }
                }
                String target = (String) this.target;
                // The email stays empty when target has no stored session, and the empty string is
                // passed to the UI runnable.
                if (tools.hasStoredSession(target)) {
                    email = tools.currentEmail();
                } else {
                    email = "";
                }
                // With no current email, the first saved account matching case-insensitively gets
                // a session check; the email passed on stays empty.
                if (Strings.isBlank(email) && !Strings.isBlank(account)) {
                    List accounts = tools.loadAccounts();
                    for (Object saved : accounts) {
                        if (Strings.equalsIgnoreCase((String) saved, account)) {
                            tools.hasStoredSession((String) saved);
                            break;
                        }
                    }
                }
                activity.runOnUiThread(new AccountRunnable(activity, email, target, account, 1));
                return;
            }
            default: {
                IpaTool tools = activity.tools;
                if (tools == null) {
                    Checks.throwUninitializedPropertyAccessException("tools");
                    throw null;
                }
                // Flags are set before the try block, so the finally block clears running on every
                // exit, including the early returns and exceptions.
                tools.cancelled = false;
                tools.running = true;
                try {
                    // A cancel that arrives between setting the flags and this check ends the job
                    // before any download.
                    if (tools.cancelled) {
                        activity.runOnUiThread(new ActivityRunnable(activity, 4));
                        return;
                    }
                    if (!tools.isLoggedIn()) {
                        activity.runOnUiThread(new ActivityRunnable(activity, 5));
                        return;
                    }
                    ArrayList results = new ArrayList<>();
                    Iterator it = ((List) this.payload).iterator();
                    int number = 0;
                    while (it.hasNext()) {
                        // Counting starts at 1 for the progress text, e.g. "Скачиваю 2 из 5" for
                        // the second of five apps.
                        number++;
                        AppInfo app = (AppInfo) it.next();
                        // Cancellation is checked before each app. The cancel message is added
                        // once and the loop stops.
                        if (tools.cancelled) {
                            results.add("Скачивание отменено");
                            break;
                        }
                        String progressText = "Скачиваю " + number + " из " + ((List) this.payload).size() + "\n" + app.name;
                        activity.runOnUiThread(new MessageRunnable(activity, progressText, 5));
                        File folder = (File) this.target;
                        String safeName = MainActivity.safeFileName(app.name, activity) + ".ipa";
                        File file = new File(folder, safeName);
                        String result = tools.downloadApp(app, file, new ProgressListener(0, activity), new StatusListener(progressText, activity));
                        // Only files over 1000 bytes are recorded as the last download; the result
                        // string is added either way.
                        if (file.isFile() && file.length() > 1000) {
                            activity.lastDownloaded = file;
                        }
                        results.add(result);
                        // The downloader's own cancel message also ends the loop, so no further
                        // apps are attempted.
                        if (Checks.areEqual(result, "Скачивание отменено")) {
                            break;
                        }
                    }
                    // Results are joined one per line, and the summary goes to the UI thread
                    // together with the list.
                    String summary = CollectionHelpers.joinToString(results, "\n", null, null, null, 62);
                    activity.runOnUiThread(new TaskRunnable(activity, results, summary, 2));
                } finally {
                    // Runs on every exit path, so running does not stay true after the job ends.
                    tools.running = false;
                }
                return;
            }
        }
    }
}
