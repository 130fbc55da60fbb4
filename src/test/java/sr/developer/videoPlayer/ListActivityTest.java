/*
 * Drives ListActivity through MainActivity on Robolectric, with three videos in two folders. Each
 * test opens a folder by tapping its row, then checks the rows, the view switch, the long-press
 * toast or the player intent. open is shared with ImageLoaderTest. Rows are read through
 * Start.rows, which idles the main looper first so the list is laid out.
 */
package sr.developer.videoPlayer;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import sr.developer.videoPlayer.adapter.VideoList;
import sr.developer.videoPlayer.adapter.VideoListGrid;
import sr.developer.videoPlayer.stubs.MediaProvider;
import sr.developer.videoPlayer.utils.PlayerActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    @Before
    public void setUp() {
        // Registers MediaProvider under the media authority so that MediaStore queries from the
        // app reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // One video in Movies and two in Camera; the durations 125000 and 3725000 ms are expected
        // to show as 2:05 and 1:02:05.
        Start.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/storage/emulated/0/Movies/a.mp4", 60000);
        Start.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/storage/emulated/0/Camera/b.mp4", 125000);
        Start.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/storage/emulated/0/Camera/c.mp4", 3725000);
        // Granted before any activity starts, so MainActivity loads the folders at once instead of
        // asking.
        Start.grantStorage();
    }

    /** Opens the folder at this row of the main screen as a tap does. */
    public static ListActivity open(int row) throws InterruptedException {
        MainActivity main = Start.start(new Intent(Intent.ACTION_MAIN));
        main.rList.getChildAt(row).performClick();
        // Robolectric only records the intent the tap started, so the activity is built from that
        // intent here.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        return list;
    }

    @Test
    public void aTappedFolderListsItsOwnVideosWithTheirDurations() throws Exception {
        // Row 1 is expected to be the Camera folder, the second in the main screen's order.
        ListActivity activity = open(1);

        assertEquals("Camera", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(Arrays.asList("b | 2:05", "c | 1:02:05"), Start.rows(activity.rList));
    }

    @Test
    public void theMenuSwitchesToATwoColumnGridAndBack() throws Exception {
        ListActivity activity = open(1);
        // Rows taken in list mode, to check that the grid shows the same texts in the same order.
        List<String> list = Start.rows(activity.rList);
        Menu menu = activity.mActionBarToolbar.getMenu();

        menu.performIdentifierAction(R.id.switch_view, 0);
        assertTrue(activity.rList.getAdapter() instanceof VideoListGrid);
        assertEquals(2, ((GridLayoutManager) activity.rList.getLayoutManager()).getSpanCount());
        assertEquals(list, Start.rows(activity.rList));
        // In grid mode the item offers to go back to the list.
        assertEquals("List", menu.findItem(R.id.switch_view).getTitle());

        menu.performIdentifierAction(R.id.switch_view, 0);
        assertTrue(activity.rList.getAdapter() instanceof VideoList);
        assertEquals(1, ((GridLayoutManager) activity.rList.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aTapPlaysTheVideoInItsFolderAndALongPressShowsItsPath() throws Exception {
        ListActivity activity = open(1);
        // Called for its side effect: idling the looper lays out the rows before getChildAt.
        Start.rows(activity.rList);

        activity.rList.getChildAt(1).performLongClick();
        assertEquals("/storage/emulated/0/Camera/c.mp4", ShadowToast.getTextOfLatestToast());

        activity.rList.getChildAt(1).performClick();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_FOLDER, played.getAction());
        assertEquals(1, played.getIntExtra("position", -1));
        // Both are 1: c.mp4 is the second video of the Camera folder, which is folder 1.
        assertEquals(1, played.getIntExtra("folder", -1));
    }
}
