package unnamed;

import android.app.Activity;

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
        int i = this.mode;
        NoValue unit = NoValue.INSTANCE;
        // Both branches do the same thing; runTask reads the mode again.
        switch (i) {
            case 0:
                runTask();
                return unit;
            default:
                runTask();
                return unit;
        }
    }

    public final void runTask() {
        String stringVal;
        int i = this.mode;
        MainActivity activity = this.activity;
        switch (i) {
            case 0: {
                IpaTool clientError = activity.tools;
                if (clientError == null) {
                    Checks.throwUninitializedPropertyAccessException("tools");
                    throw null;
                }
                // The account is saved only when the ipatool home file exists and is not empty. A
                // failed save posts runnable code 3 and ends the job.
                boolean zHasNonEmptyFile = IpaTool.hasNonEmptyFile(new File(clientError.context.getFilesDir(), "home/.ipatool"));
                String account = (String) this.payload;
                if (!Strings.isBlank(account) && zHasNonEmptyFile) {
                    IpaTool client = activity.tools;
                    if (client == null) {
                        Checks.throwUninitializedPropertyAccessException("tools");
                        throw null;
                    }
                    if (!client.saveSignedInAccount(account)) {
                        activity.runOnUiThread(new ActivityRunnable(activity, 3));
                        return;
                    }
                }
                IpaTool client2 = activity.tools;
                if (client2 == null) {
                    Checks.throwUninitializedPropertyAccessException("tools");
                    throw null;
                }
                String str = (String) this.target;
                // The email stays empty when target has no stored session, and the empty string is
                // passed to the UI runnable.
                if (client2.hasStoredSession(str)) {
                    IpaTool client3 = activity.tools;
                    if (client3 == null) {
                        Checks.throwUninitializedPropertyAccessException("tools");
                        throw null;
                    }
                    stringVal = client3.currentEmail();
                } else {
                    stringVal = "";
                }
                // With no current email, the first saved account matching case-insensitively gets
                // a session check; the email passed on stays empty.
                if (Strings.isBlank(stringVal) && !Strings.isBlank(account)) {
                    IpaTool client4 = activity.tools;
                    if (client4 == null) {
                        Checks.throwUninitializedPropertyAccessException("tools");
                        throw null;
                    }
                    List accounts = client4.loadAccounts();
                    for (Object saved : accounts) {
                        if (Strings.equalsIgnoreCase((String) saved, account)) {
                            IpaTool client5 = activity.tools;
                            if (client5 == null) {
                                Checks.throwUninitializedPropertyAccessException("tools");
                                throw null;
                            }
                            client5.hasStoredSession((String) saved);
                            break;
                        }
                    }
                }
                activity.runOnUiThread(new AccountRunnable(activity, stringVal, str, account, 1));
                return;
            }
            default: {
                IpaTool clientError2 = activity.tools;
                if (clientError2 == null) {
                    Checks.throwUninitializedPropertyAccessException("tools");
                    throw null;
                }
                // Flags are set before the try block, so the finally block clears running on every
                // exit, including the early returns and exceptions.
                clientError2.cancelled = false;
                clientError2.running = true;
                try {
                    IpaTool clientError3 = activity.tools;
                    if (clientError3 == null) {
                        Checks.throwUninitializedPropertyAccessException("tools");
                        throw null;
                    }
                    // A cancel that arrives between setting the flags and this check ends the job
                    // before any download.
                    if (clientError3.cancelled) {
                        activity.runOnUiThread(new ActivityRunnable(activity, 4));
                        return;
                    }
                    IpaTool clientError5 = activity.tools;
                    if (clientError5 == null) {
                        Checks.throwUninitializedPropertyAccessException("tools");
                        throw null;
                    }
                    if (!clientError5.isLoggedIn()) {
                        activity.runOnUiThread(new ActivityRunnable(activity, 5));
                        return;
                    }
                    ArrayList results = new ArrayList<>();
                    Iterator it = ((List) this.payload).iterator();
                    int i2 = 0;
                    while (it.hasNext()) {
                        // Counting starts at 1 for the progress text, e.g. "Скачиваю 2 из 5" for
                        // the second of five apps.
                        i2++;
                        AppInfo app = (AppInfo) it.next();
                        IpaTool clientError7 = activity.tools;
                        if (clientError7 == null) {
                            Checks.throwUninitializedPropertyAccessException("tools");
                            throw null;
                        }
                        // Cancellation is checked before each app. The cancel message is added
                        // once and the loop stops.
                        if (clientError7.cancelled) {
                            results.add("Скачивание отменено");
                            break;
                        }
                        String string = "Скачиваю " + i2 + " из " + ((List) this.payload).size() + "\n" + app.name;
                        activity.runOnUiThread(new MessageRunnable(activity, string, 5));
                        File tmpDir = (File) this.target;
                        String safeName = MainActivity.safeFileName(app.name, activity) + ".ipa";
                        File file = new File(tmpDir, safeName);
                        IpaTool client6 = activity.tools;
                        if (client6 == null) {
                            Checks.throwUninitializedPropertyAccessException("tools");
                            throw null;
                        }
                        String strDownloadApp = client6.downloadApp(app, file, new ProgressListener(0, activity), new StatusListener(string, activity));
                        // Only files over 1000 bytes are recorded as the last download; the result
                        // string is added either way.
                        if (file.isFile() && file.length() > 1000) {
                            activity.lastDownloaded = file;
                        }
                        results.add(strDownloadApp);
                        // The downloader's own cancel message also ends the loop, so no further
                        // apps are attempted.
                        if (Checks.areEqual(strDownloadApp, "Скачивание отменено")) {
                            break;
                        }
                    }
                    // Results are joined one per line, and the summary goes to the UI thread
                    // together with the list.
                    String summary = CollectionHelpers.joinToString(results, "\n", null, null, null, 62);
                    Activity activity3 = activity;
                    activity3.runOnUiThread(new TaskRunnable(activity3, results, summary, 2));
                } finally {
                    // Runs on every exit path, so running does not stay true after the job ends.
                    IpaTool clientError9 = activity.tools;
                    if (clientError9 == null) {
                        Checks.throwUninitializedPropertyAccessException("tools");
                        throw null;
                    }
                    clientError9.running = false;
                }
                return;
            }
        }
    }
}
