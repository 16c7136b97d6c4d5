/*
 * Describes one album of videos: its folder, cover image, count, total size and video list. Count
 * and size are kept as text, so readers must parse them, and several fields have only setters with
 * no getter in this class.
 */
package unnamed;

import java.util.ArrayList;

public class AlbumItem {
    private String title;
    private String folderName;
    private String folderPath;
    private String coverPath;
    private String coverName;
    /**
     * Kept as text; AlbumAdapter parses it with Integer.parseInt, so it should hold a plain
     * decimal number.
     */
    private String videoCount;
    private String totalSize;
    private int selectedCount;
    /**
     * Starts as an empty list, so getVideos returns non-null unless setVideos is given null.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
