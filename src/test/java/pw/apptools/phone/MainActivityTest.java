/*
 * Runs MainActivity under Robolectric against two helper programs from stubs/: a script run as
 * libipatool.so and a Java store process that serves look-ups and files from the IPATOOL_STORE
 * folder. Each test starts a fresh activity, prepares the store folder or the session file, then
 * idles the main looper until the status text that the background jobs post appears.
 */
package pw.apptools.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pw.phoneport.phone.R;
import unnamed.AppInfo;
import unnamed.LetterIconDrawable;

/** MainActivity with the stand-ins from stubs/: ipatool as its binary and Store as the lookup service. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Tests drop bundle-named .png icons and .ipa bodies here for the store process to serve.
     */
    static final File STORE = new File(System.getenv("IPATOOL_STORE"));
    static Process store;
    static int port;

    @BeforeClass
    public static void startStore() throws Exception {
        STORE.mkdirs();
        // Binding port 0 picks a free port, which is closed again and handed to the store process.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        store = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Store.java", "" + port, STORE.getPath()).start();
        // Reading its first line makes the suite wait until the store process has written
        // something.
        new BufferedReader(new InputStreamReader(store.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopStore() {
        store.destroy();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File lib = new File(app.getCacheDir(), "lib");
        lib.mkdirs();
        // The link makes IpaTool.start run the stubs/ipatool script, since start looks for
        // libipatool.so in nativeLibraryDir.
        Files.createSymbolicLink(new File(lib, "libipatool.so").toPath(), new File("stubs/ipatool").getAbsoluteFile().toPath());
        app.getApplicationInfo().nativeLibraryDir = lib.getPath();
    }

    static MainActivity start() {
        // setup runs onCreate, so the account check is already running; lookupUrl has to change
        // before any row is bound.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.icons.lookupUrl = "http://localhost:" + port + "/lookup?bundleId=";
        return activity;
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 400 rounds of 50 ms, about 20 seconds; idling the main looper each round runs what
        // the background threads posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static String status(MainActivity activity) {
        return activity.status.getText().toString();
    }

    static void signIn(String email) throws Exception {
        File session = new File(RuntimeEnvironment.getApplication().getFilesDir(), "home/.ipatool");
        session.getParentFile().mkdirs();
        // A non-empty session file is all that IpaTool.isLoggedIn checks, so this signs the app
        // in; the email in it is what the tests later expect on the status line.
        Files.writeString(session.toPath(), "{\"email\": \"" + email + "\"}");
    }

    static AppInfo app(String name, String bundleId) {
        return new AppInfo(name, "app", 0, null, false, "", "", bundleId);
    }

    static View row(MainActivity activity, int position) {
        // A null convertView makes the adapter build a fresh row, so every call binds the row
        // anew.
        return activity.adapter.getView(position, null, activity.findViewById(R.id.list));
    }

    static String meta(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.meta)).getText().toString();
    }

    @Test
    public void listShowsEveryKindOfRow() throws Exception {
        MainActivity activity = start();
        // The counts 0, 1, 3, 12 and 25 each reach a different wording, 12 taking the same form as
        // 25.
        for (int count : new int[]{0, 1, 3, 12, 25}) {
            activity.apps.add(new AppInfo("Учётка", "folder", count, null, false, "", "", ""));
        }
        activity.apps.addAll(List.of(new AppInfo("Назад", "up", 0, null, false, "", "", ""),
                new AppInfo("Local", "app", 0, new File("Local.ipa"), false, "", "", ""),
                new AppInfo("...", "app", 0, null, false, "", "", ""),
                new AppInfo("Notes", "app", 0, null, false, "Заметки", "", "")));
        activity.adapter.notifyDataSetChanged();
        assertEquals(List.of("На этой учётке нет", "1 приложение", "3 приложения", "12 приложений", "25 приложений",
                "Вернуться к общему списку", "IPA на этом телефоне", "Приложение с iPhone", "Заметки"),
                List.of(meta(activity, 0), meta(activity, 1), meta(activity, 2), meta(activity, 3), meta(activity, 4),
                        meta(activity, 5), meta(activity, 6), meta(activity, 7), meta(activity, 8)));
        // Row 7 is named ..., which holds no letter, so the placeholder is expected to show A in
        // one of five colours.
        LetterIconDrawable letter = (LetterIconDrawable) ((ImageView) row(activity, 7).findViewById(R.id.icon)).getDrawable();
        assertEquals("A", letter.letter);
        assertTrue(List.of(-34243, -19861, -10777345, -12723049, -4160260).contains(letter.colour));

        // In the purchases view the meta line shows the delisted note, detail and purchase info
        // joined by a dot, or a plain purchase label.
        activity.showingPurchases = true;
        activity.apps.clear();
        activity.apps.addAll(List.of(new AppInfo("Old", "app", 0, null, true, "", "", ""),
                new AppInfo("Bought", "app", 0, null, false, "Игры", "2019", ""),
                new AppInfo("Plain", "app", 0, null, false, "", "", "")));
        activity.adapter.notifyDataSetChanged();
        assertEquals(List.of("нет в магазине, скачать можно", "Игры · 2019", "Покупка"),
                List.of(meta(activity, 0), meta(activity, 1), meta(activity, 2)));

        ListView list = activity.findViewById(R.id.list);
        // Clicking position 1 twice selects and then unselects it, leaving selectedKeys empty,
        // while only the selected row gets the highlighted background.
        list.performItemClick(null, 1, 1);
        assertEquals(R.drawable.bg_item_on, shadowOf(row(activity, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_item, shadowOf(row(activity, 0).getBackground()).getCreatedFromResId());
        list.performItemClick(null, 1, 1);
        assertTrue(activity.selectedKeys.isEmpty());
    }

    @Test
    public void iconsComeFromTheStore() throws Exception {
        // Only com.has.icon gets a 64 by 64 image, so the other row keeps its letter placeholder.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", new File(STORE, "com.has.icon.png"));
        MainActivity activity = start();
        activity.apps.addAll(List.of(app("Has", "com.has.icon"), app("Lacks", "com.lacks.icon")));
        ImageView has = row(activity, 0).findViewById(R.id.icon);
        ImageView lacks = row(activity, 1).findViewById(R.id.icon);
        // The icon executor has one thread, so this empty task finishes only after both queued
        // loads; idling then runs their posted updates.
        activity.icons.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(has.getDrawable() instanceof BitmapDrawable);
        assertTrue(lacks.getDrawable() instanceof LetterIconDrawable);
        // pending is empty even for the failed key, since every load removes its key.
        assertTrue(activity.icons.pending.isEmpty());
        assertTrue(new File(activity.icons.dir, "com.has.icon.png").isFile());
    }

    @Test
    public void refreshShowsAndRemembersTheAccount() throws Exception {
        MainActivity first = start();
        // With no session the first start reports no sign-in; after signIn the next starts show
        // the email, and by the third the email is also saved under accounts.
        waitFor(() -> status(first).equals("Нет входа в App Store"));
        signIn("me@example.com");
        MainActivity second = start();
        waitFor(() -> status(second).equals("Учётка App Store: me@example.com"));
        MainActivity third = start();
        waitFor(() -> status(third).equals("Учётка App Store: me@example.com"));
        assertEquals(List.of("me@example.com"), third.tools.loadAccounts());
    }

    @Test
    public void savedAccountIsFoundWhateverTheCase() throws Exception {
        MainActivity first = start();
        waitFor(() -> !status(first).isEmpty());
        // The session is stored under the mixed-case name and then deleted while the preference
        // holds the lower-case email, so being signed in afterwards means the stored session was
        // found and restored.
        signIn("Me@Example.com");
        first.tools.saveSignedInAccount("Me@Example.com");
        first.tools.session().delete();
        first.getPreferences(MainActivity.MODE_PRIVATE).edit().putString("account", "me@example.com").commit();
        MainActivity second = start();
        waitFor(() -> !status(second).isEmpty());
        assertTrue(second.tools.isLoggedIn());
    }

    static MainActivity download(String... bundleIds) throws Exception {
        MainActivity activity = start();
        waitFor(() -> !status(activity).isEmpty());
        for (String id : bundleIds) {
            // substring(4) drops com., so com.one becomes a row named one; each row is added and
            // selected, then Other is added unselected.
            activity.apps.add(app(id.substring(4), id));
            activity.selectedKeys.add(MainActivity.keyOf(app(id.substring(4), id)));
        }
        activity.apps.add(app("Other", "com.other"));
        activity.button.performClick();
        return activity;
    }

    @Test
    public void downloadsTheSelectedApps() throws Exception {
        signIn("me@example.com");
        // The store serves these bodies; com.missing has none, so its download has to fail.
        Files.write(new File(STORE, "com.one.ipa").toPath(), new byte[3000]);
        Files.write(new File(STORE, "com.two.ipa").toPath(), new byte[2000]);
        Files.write(new File(STORE, "com.other.ipa").toPath(), new byte[2000]);
        MainActivity activity = download("com.one", "com.two", "com.missing");
        waitFor(() -> status(activity).startsWith("one: "));
        // One line per selected app in list order, each file named after its row, and
        // lastDownloaded points at the last one that succeeded.
        assertEquals("one: готово\ntwo: готово\nmissing: ошибка — com.missing: no such app in the store", status(activity));
        File folder = activity.getExternalFilesDir("ipa");
        assertEquals(3000, new File(folder, "one.ipa").length());
        assertEquals(new File(folder, "two.ipa"), activity.lastDownloaded);
        assertFalse(new File(folder, "Other.ipa").exists());
    }

    @Test
    public void downloadNeedsSignIn() throws Exception {
        // No signIn here, so the download stops with the sign-in message.
        MainActivity activity = download("com.one");
        waitFor(() -> status(activity).equals("Нет входа в App Store: сначала войдите в учётку"));
    }

    @Test
    public void secondPressCancels() throws Exception {
        signIn("me@example.com");
        Files.write(new File(STORE, "com.one.ipa").toPath(), new byte[3000]);
        Files.write(new File(STORE, "com.two.ipa").toPath(), new byte[2000]);
        MainActivity activity = download("com.one", "com.two");
        // Waiting for running makes the second click land on a started download, which it flags as
        // cancelled.
        waitFor(() -> activity.tools.running);
        activity.button.performClick();
        waitFor(() -> activity.button.getText().toString().equals("Скачать"));
        assertTrue(status(activity).endsWith("Скачивание отменено"));
        // two.ipa never appears, so the cancel stopped the run before the second app.
        assertFalse(new File(activity.getExternalFilesDir("ipa"), "two.ipa").exists());
    }
}
