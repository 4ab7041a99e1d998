/*
 * Called on the download thread with each status line and posted to the main thread, where text
 * one and line x show as one, a line break, then x.
 */
package unnamed;

import pw.apptools.phone.MainActivity;

/**
 * Shows an ipatool status line under the progress text.
 */
public final class StatusListener implements OutputCallback {
    public final String text;
    public final MainActivity activity;

    public StatusListener(String text, MainActivity activity) {
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object line) {
        activity.runOnUiThread(() -> activity.status.setText(text + "\n" + line));
        return NoValue.INSTANCE;
    }
}
