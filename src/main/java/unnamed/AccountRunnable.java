/*
 * Reports the result of the account check on the status line; it touches views, so it has to run
 * on the main thread.
 */
package unnamed;

import android.content.Context;

import pw.apptools.phone.MainActivity;

/**
 * Shows the signed-in email, or that no account is signed in. A signed-in email is remembered as
 * the account for the next start.
 */
public final class AccountRunnable implements Runnable {
    public final MainActivity activity;
    public final String email;
    public final String target;
    public final String account;
    public final int mode;

    public AccountRunnable(MainActivity activity, String email, String target, String account, int mode) {
        this.activity = activity;
        this.email = email;
        this.target = target;
        this.account = account;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // A blank email leaves the preference alone, so the account remembered earlier is tried
        // again on the next start.
        if (Strings.isBlank(email)) {
            activity.status.setText("Нет входа в App Store");
            return;
        }
        activity.status.setText("Учётка App Store: " + email);
        // apply writes the preference in the background without waiting for the disk.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString("account", email).apply();
    }
}
