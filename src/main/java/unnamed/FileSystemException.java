/*
 * Keeps both files and the reason as fields besides putting them into the message.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * An error about a file. The message is the file, then " -> other" when other is given, then
 * ": reason" when reason is given.
 */
public class FileSystemException extends IOException {
    public final File file;
    public final File other;
    public final String reason;

    public FileSystemException(File file, File other, String reason) {
        // File a.ipa, other b.ipa and reason busy give a.ipa -> b.ipa: busy; with other and reason
        // null it is just a.ipa.
        super(file + (other == null ? "" : " -> " + other) + (reason == null ? "" : ": " + reason));
        this.file = file;
        this.other = other;
        this.reason = reason;
    }
}
