/*
 * Record of one video with public mutable fields, filled by MediaDatabase; being Serializable lets
 * a list of them travel in intent extras and bundles.
 */
package unnamed;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public String path;
    public String title;
    public String name;
    public String displayName;
    public String folderName;
    public String folderPath;
    public String thumbPath;
    public String bucket;
    public String duration;
    public String size;
    public int date;
    public long time;
    public int width;
    public int height;

    public VideoItem() {
    }

    /**
     * Always false here; subclasses may override it.
     */
    public boolean isHeader() {
        return false;
    }
}
