/*
 * Immutable record of a folder's name, count and path, set once in the constructor; the count is
 * held as text rather than a number.
 */
package unnamed;

public class FolderItem {
    private final String name;
    private final String count;
    private final String path;

    public FolderItem(String name, String count, String path) {
        this.name = name;
        this.count = count;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getPath() {
        return path;
    }
}
