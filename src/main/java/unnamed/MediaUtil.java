/*
 * Holds popup width constants and a check that a subtitle path names an existing regular file;
 * null or empty paths give false.
 */
package unnamed;

import java.io.File;

public class MediaUtil {
    // popup widths in dp
    public static final int SIZE_PORTRAIT = 200;
    public static final int SIZE_LANDSCAPE = 300;

    public static boolean hasSubtitleFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return new File(path).isFile();
    }
}
