/*
 * Holds one video folder: a display name, a path and the Video entries found in it, kept in a
 * public list that ListActivity and PlayerActivity read directly.
 */
package sr.developer.videoPlayer.adapter;

import java.util.ArrayList;

/**
 * A video folder; two folders are equal when their paths are.
 */
public class Item {
    private String name;
    private String path;
    public ArrayList<Video> videoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        // A null path matches no Item at all.
        return o instanceof Item && path != null && path.equals(((Item) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
