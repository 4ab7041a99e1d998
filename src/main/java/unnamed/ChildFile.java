package unnamed;

import java.io.File;

/**
 * Forwards both files and the reason unchanged to FileSystemException and adds nothing.
 */
public final class ChildFile extends FileSystemException {
    public ChildFile(File file, File other, String reason) {
        super(file, other, reason);
    }
}
