/*
 * Wraps every App Store call as a child process: start builds the command and HOME, currentEmail
 * and downloadApp read its merged output line by line, and the account helpers copy session files
 * between home and accounts. running and cancelled are shared with the main thread, which sets
 * cancelled to stop a download in progress.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs ipatool, the App Store client that the app ships as libipatool.so in its native library
 * folder, with HOME set to filesDir/home. Signed in means that the session file home/.ipatool is
 * not empty; each saved account keeps a copy of its session in filesDir/accounts under its name.
 */
public final class IpaTool {
    /**
     * Matches a line that begins with up to three digits and a percent sign after optional spaces:
     * 42% done gives 42, while 1234% gives no match.
     */
    public static final Pattern PERCENT = Pattern.compile("^\\s*(\\d{1,3})%");
    public final Context context;
    /**
     * volatile because the main thread writes these and the download thread reads them.
     */
    public volatile boolean cancelled;
    public volatile boolean running;

    public IpaTool(Context context) {
        this.context = context;
    }

    public static boolean hasNonEmptyFile(File file) {
        return file.isFile() && file.length() > 0;
    }

    public static boolean copy(File from, File to) {
        // Creates the target's folders first and overwrites an existing target; an IOException
        // turns into false instead of escaping.
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public final File session() {
        return new File(context.getFilesDir(), "home/.ipatool");
    }

    public final File accountsDir() {
        return new File(context.getFilesDir(), "accounts");
    }

    public final boolean isLoggedIn() {
        return hasNonEmptyFile(session());
    }

    public final List loadAccounts() {
        // list answers null when the folder does not exist yet, which gives an empty list; sorting
        // keeps the accounts in name order.
        String[] names = accountsDir().list();
        ArrayList accounts = new ArrayList();
        if (names != null) {
            Arrays.sort(names);
            accounts.addAll(Arrays.asList(names));
        }
        return accounts;
    }

    public final boolean saveSignedInAccount(String account) {
        return copy(session(), new File(accountsDir(), account));
    }

    /**
     * Makes the stored session of email the current one and says whether there was one. A blank
     * email asks whether any session is current.
     */
    public final boolean hasStoredSession(String email) {
        if (Strings.isBlank(email)) {
            return isLoggedIn();
        }
        File stored = new File(accountsDir(), email);
        // The && skips the copy when no non-empty stored session exists.
        return hasNonEmptyFile(stored) && copy(stored, session());
    }

    public final Process start(String... args) throws IOException {
        ArrayList command = new ArrayList();
        command.add(new File(context.getApplicationInfo().nativeLibraryDir, "libipatool.so").getPath());
        command.addAll(Arrays.asList(args));
        // Merging standard error into the output lets callers see the tool's error lines in the
        // same stream.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        File home = session().getParentFile();
        home.mkdirs();
        // The tool keeps its session under HOME, which is why signing in leaves home/.ipatool
        // behind.
        builder.environment().put("HOME", home.getPath());
        return builder.start();
    }

    /**
     * The email of the current session as `ipatool auth info` tells it, or "" when there is none.
     */
    public final String currentEmail() {
        String email = "";
        try {
            Process process = start("auth", "info", "--format", "json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            // The whole output is read before waitFor so the process never blocks on a full pipe;
            // the last line starting with a brace wins, and optString gives an empty email when
            // the field is missing.
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("{")) {
                    email = new JSONObject(line).optString("email");
                }
            }
            // A nonzero exit code, or any read or JSON error, makes the answer empty.
            return process.waitFor() == 0 ? email : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Downloads the app's .ipa into file. Percentages go to onProgress and other lines to onStatus.
     * Answers one line saying that the app is done or why it failed, or "Скачивание отменено".
     */
    public final String downloadApp(AppInfo app, File file, OutputCallback onProgress, OutputCallback onStatus) {
        String last = "";
        try {
            Process process = start("download", "-b", app.bundleId, "-o", file.getPath(), "--non-interactive");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            // cancelled is checked only between lines, so a cancel takes effect when the tool
            // prints its next line or ends.
            while (!cancelled && (line = reader.readLine()) != null) {
                Matcher matcher = PERCENT.matcher(line);
                if (matcher.find()) {
                    onProgress.invoke(Integer.parseInt(matcher.group(1)));
                } else if (!Strings.isBlank(line)) {
                    last = line.trim();
                    onStatus.invoke(last);
                }
            }
            if (cancelled) {
                process.destroy();
                file.delete();
                return "Скачивание отменено";
            }
            // Success needs both a zero exit code and a non-empty file; otherwise the last
            // non-blank status line, such as the store's reply for an unknown bundle id, explains
            // the failure.
            if (process.waitFor() == 0 && hasNonEmptyFile(file)) {
                return app.name + ": готово";
            }
            return app.name + ": ошибка — " + last;
        } catch (Exception e) {
            return app.name + ": ошибка — " + e.getMessage();
        }
    }
}
