/*
 * Sets the status to text and empties the progress bar; it touches views, so it must be posted to
 * the main thread.
 */
package unnamed;

import pw.apptools.phone.MainActivity;

/**
 * Shows the progress text of a download on the main thread.
 */
public final class MessageRunnable implements Runnable {
    public final MainActivity activity;
    public final String text;
    public final int mode;

    public MessageRunnable(MainActivity activity, String text, int mode) {
        this.activity = activity;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public final void run() {
        activity.status.setText(text);
        activity.progress.setProgress(0);
    }
}
