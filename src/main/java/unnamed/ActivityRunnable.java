/*
 * Ends a job that stopped early by writing its reason to the status line on the main thread.
 */
package unnamed;

import pw.apptools.phone.MainActivity;

/**
 * Shows why a job ended on the main thread. 3: the account could not be saved; 4: the download was
 * cancelled before it began; 5: not signed in.
 */
public final class ActivityRunnable implements Runnable {
    public final MainActivity activity;
    public final int code;

    public ActivityRunnable(MainActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        // Code 3 leaves the button label as it is; every other code restores the download label,
        // and any code but 4 shows the sign-in message.
        if (code == 3) {
            activity.status.setText("Не удалось сохранить учётку");
            return;
        }
        activity.status.setText(code == 4 ? "Скачивание отменено" : "Нет входа в App Store: сначала войдите в учётку");
        activity.button.setText("Скачать");
    }
}
