/*
 * Called on the download thread; it posts the change to the main thread and returns at once,
 * without waiting for the bar.
 */
package unnamed;

import pw.apptools.phone.MainActivity;

/**
 * Moves the progress bar to a download's percentage.
 */
public final class ProgressListener implements OutputCallback {
    public final int mode;
    public final MainActivity activity;

    public ProgressListener(int mode, MainActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object percent) {
        // percent must be an Integer, as IpaTool.downloadApp passes it.
        activity.runOnUiThread(() -> activity.progress.setProgress((Integer) percent));
        return NoValue.INSTANCE;
    }
}
