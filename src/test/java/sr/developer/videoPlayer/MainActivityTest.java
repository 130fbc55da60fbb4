/*
 * Checks MainActivity on Robolectric against four videos: three on external storage in two folders
 * and one on internal storage. Tests cover the folder rows and their counts, the permission
 * request, search, the three sort orders, the mount broadcast and back. Kept records every cursor
 * the provider hands out, so the first test can check that all were closed. setUp resets the
 * static MainActivity.folderList and Kept.cursors, since their values carry over between tests.
 */
package sr.developer.videoPlayer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sr.developer.videoPlayer.adapter.Item;
import sr.developer.videoPlayer.stubs.MediaProvider;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Uri EXTERNAL = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    @Before
    public void setUp() {
        // One test asserts that folderList stays null until storage is granted, which needs this
        // reset.
        MainActivity.folderList = null;
        Kept.cursors.clear();
        // Kept replaces MediaProvider here so that every query is recorded.
        Robolectric.setupContentProvider(Kept.class, "media");
        Start.insert(EXTERNAL, "/storage/emulated/0/Movies/a.mp4", 60000);
        Start.insert(EXTERNAL, "/storage/emulated/0/DCIM/camera/b.mp4", 1000);
        Start.insert(EXTERNAL, "/storage/emulated/0/Movies/c.mp4", 2000);
        // Alpha lives on the internal volume, so it is expected last, under the external folders.
        Start.insert(MediaStore.Video.Media.INTERNAL_CONTENT_URI, "/system/media/Alpha/d.mp4", 3000);
    }

    /** The media stand-in, keeping the cursors that it hands out. */
    public static class Kept extends MediaProvider {
        /**
         * Static because the provider object is created by Robolectric, not by the test.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    /**
     * Reads the order straight from folderList, without the laid-out rows.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (Item folder : MainActivity.folderList) {
            names.add(folder.getName());
        }
        return names;
    }

    private static MainActivity started() throws InterruptedException {
        Start.grantStorage();
        return Start.start(new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void listsFoldersExternalFirstWithTheirCountsAndLoadsTheBanner() throws Exception {
        MainActivity activity = started();

        assertEquals("HD Video Player", activity.mActionBarToolbar.getTitle());
        // Movies counts a and c; camera keeps its lower-case name from the path.
        assertEquals(Arrays.asList("Movies | 2 videos", "camera | 1 videos", "Alpha | 1 videos"), Start.rows(activity.rList));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // Exactly two cursors were handed out, and each one has to be closed by the time loading
        // ends.
        assertEquals(2, Kept.cursors.size());
        for (Cursor cursor : Kept.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void withoutPermissionAsksAndListsOnlyOnceGranted() throws Exception {
        MainActivity activity = Start.start(new Intent(Intent.ACTION_MAIN));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, request.requestedPermissions);
        // Sorting and searching before the grant must not fail and must not fill folderList.
        activity.mActionBarToolbar.getMenu().performIdentifierAction(R.id.video_name, 0);
        ((SearchView) activity.mActionBarToolbar.getMenu().findItem(R.id.listsearch).getActionView()).setQuery("cam", false);
        assertNull(MainActivity.folderList);

        Start.grantStorage();
        // 0 is PackageManager.PERMISSION_GRANTED for both permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        // Waits for the background load started by the grant before counting rows.
        Start.settle();
        assertEquals(3, Start.rows(activity.rList).size());
    }

    @Test
    public void searchFiltersFolderNamesIgnoringCaseAndATapOpensTheFolderFound() throws Exception {
        MainActivity activity = started();
        shadowOf(getMainLooper()).idle();
        SearchView search = (SearchView) activity.mActionBarToolbar.getMenu().findItem(R.id.listsearch).getActionView();

        // Matching ignores case: "CAM" finds camera, and the empty query below brings back all
        // three folders.
        search.setQuery("CAM", false);
        assertEquals(Arrays.asList("camera | 1 videos"), Start.rows(activity.rList));
        search.setQuery("nothing", false);
        assertEquals(0, Start.rows(activity.rList).size());
        search.setQuery("", false);
        assertEquals(3, Start.rows(activity.rList).size());

        search.setQuery("cam", false);
        activity.rList.getChildAt(0).performClick();
        // A tap before the filtered rows are laid out starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Start.rows(activity.rList);
        activity.rList.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), opened.getComponent().getClassName());
        // 1 is camera's index in the full list, not its index 0 among the filtered rows.
        assertEquals(1, opened.getIntExtra("position", -1));
    }

    @Test
    public void sortsFoldersByNameBothWaysAndByPathDescendingCheckingTheChoice() throws Exception {
        MainActivity activity = started();
        shadowOf(getMainLooper()).idle();
        Menu menu = activity.mActionBarToolbar.getMenu();

        menu.performIdentifierAction(R.id.video_name, 0);
        // Name order ignores case; compared by character code, camera would follow Movies.
        assertEquals(Arrays.asList("Alpha", "camera", "Movies"), names());
        assertTrue(menu.findItem(R.id.video_name).isChecked());
        menu.performIdentifierAction(R.id.video_date, 0);
        // The expected order here is names descending by character code: c, then M, then A.
        assertEquals(Arrays.asList("camera", "Movies", "Alpha"), names());
        menu.performIdentifierAction(R.id.video_size, 0);
        // Path descending puts /system/media/Alpha first and the DCIM folder after Movies.
        assertEquals(Arrays.asList("Alpha | 1 videos", "Movies | 2 videos", "camera | 1 videos"), Start.rows(activity.rList));
    }

    @Test
    public void backClosesAndOnlyStorageThatIsNotEmulatedGetsAMountBroadcast() throws Exception {
        // Set before the start so that MainActivity sends the broadcast checked below.
        ShadowEnvironment.setIsExternalStorageEmulated(false);
        MainActivity activity = started();
        Intent mounted = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_MOUNTED, mounted.getAction());
        assertEquals(Uri.parse("file://" + Environment.getExternalStorageDirectory()), mounted.getData());

        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // With emulated storage the method is expected to return false.
        assertFalse(MainActivity.resetExternalStorageMedia(activity));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
