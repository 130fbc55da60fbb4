/*
 * Reads every video row the MediaStore exposes, first from the external content URI and then from
 * the internal one, and turns each row into a Video object. Both passes ask for the same
 * projection columns, and the returned list holds all external videos ahead of all internal ones.
 * Each row's file path is also split by the two helper methods into the parent directory's full
 * path and its bare name, so callers can group videos by folder from the list alone.
 */
package sr.developer.videoPlayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Queries the videos of the device from the MediaStore
 */
public class Query {
    /**
     * @param context To render the ui content resolver need the present context.
     * @return List of Video fetched after querying the MediaStore
     */


    public static ArrayList<Video> getTrackList(Context context) {
        // Starts empty and is returned empty if neither query yields a cursor or both cursors have
        // no rows.
        ArrayList<Video> trackList = new ArrayList<>();

        String selection = null;    //filter as an SQL WHERE clause
        String sortOrder = null + " ASC";
        String projection[] = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MINI_THUMB_MAGIC,
                MediaStore.Video.Media.DURATION
        };

        Cursor cursor_external = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);


        if (cursor_external != null) {
            // On an empty cursor moveToFirst leaves it past the end, so isAfterLast is true at
            // once and the loop adds nothing.
            cursor_external.moveToFirst();

            while (!cursor_external.isAfterLast()) {

                Video video = new Video();

                // A null TITLE is skipped, so the Video keeps whatever title its constructor gives
                // it; the internal pass below sets the title as read, null included.
                int columnIndex = cursor_external.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
             if(cursor_external.getString(columnIndex)!=null) {
                 video.setTitle(cursor_external.getString(columnIndex));
             }
                video.setPath(cursor_external.getString(cursor_external.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                // Both helpers expect DATA to hold a path with a separator before the file name;
                // with none, getParentDirPath's substring gets an end index of -1 and throws.
                video.setParentPath(getParentDirPath(video.getPath()));
                video.setParentFolder(getParentDir(video.getPath()));
                video.setId(cursor_external.getString(cursor_external.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                // Duration stays a string of milliseconds here; the list and grid adapters turn it
                // into a number with Long.parseLong when a row is bound.
                video.setDuration(cursor_external.getString(cursor_external.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                trackList.add(video);
                cursor_external.moveToNext();
            }
            cursor_external.close();
        }

        // Same row loop over internal storage, appending after every external row.
        Cursor cursor_internal = context.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, selection, null, sortOrder);


        if (cursor_internal != null) {
            cursor_internal.moveToFirst();

            while (!cursor_internal.isAfterLast()) {

                Video video = new Video();

                video.setTitle(cursor_internal.getString(cursor_internal.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                video.setPath(cursor_internal.getString(cursor_internal.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                video.setParentPath(getParentDirPath(video.getPath()));
                video.setParentFolder(getParentDir(video.getPath()));
                video.setId(cursor_internal.getString(cursor_internal.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                video.setDuration(cursor_internal.getString(cursor_internal.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                trackList.add(video);
                cursor_internal.moveToNext();
            }
            cursor_internal.close();
        }

        return trackList;
    }





    public static String getParentDirPath(String currentPath) {
        // Searches for the last separator, starting one character earlier when the path ends in
        // one, so a trailing slash is skipped: "/storage/emulated/0/Movies/a.mp4" gives
        // "/storage/emulated/0/Movies", and "/a/b/" starts at index 3, finds the slash at index 2,
        // and gives "/a".
        return currentPath.substring(0, currentPath.lastIndexOf(File.separatorChar, currentPath.endsWith(File.separator) ? currentPath.length() - 2 : currentPath.length() - 1));
    }

    /**
     * Returns just the parent's last name component, so "/storage/emulated/0/Movies/a.mp4" gives
     * "Movies"; File drops a trailing separator, so "/a/b/" gives "a", matching getParentDirPath's
     * "/a".
     */
    public static String getParentDir(String currentPath) {
        File file = new File(currentPath);
        File pfile = file.getParentFile();
        return pfile.getName();
    }

}
