/*
 * A plain holder of one video's text fields, each filled through its setter and read back
 * unchanged; only the title has a default, and nothing checks or converts the values.
 */
package sr.developer.videoPlayer.adapter;

/**
 * A video of the MediaStore; the duration is kept in milliseconds as a string.
 */
public class Video {
    /**
     * Stays "Unknown" for any video whose title is never set.
     */
    private String title = "Unknown";
    /**
     * The file path that PlayerActivity hands to VideoView and that a long press in ListActivity
     * shows.
     */
    private String path;
    private String parentPath;
    private String parentFolder;
    private String id;
    private String duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(String parentFolder) {
        this.parentFolder = parentFolder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
