package unnamed;

import java.io.File;

/**
 * Forwards both files and the reason unchanged to File2 and adds nothing.
 */
public final class ChildFile extends File2 {
    public ChildFile(File file, File other, String reason) {
        super(file, other, reason);
    }
}
