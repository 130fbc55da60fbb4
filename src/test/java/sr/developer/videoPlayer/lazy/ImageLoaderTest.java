/*
 * Checks ImageLoader with Robolectric's stubbed MediaStore thumbnails: a list row gets the device
 * thumbnail, a recycled view keeps only its latest id's image, and a missing thumbnail leaves the
 * placeholder. Start.settle waits for the AsyncTask loads and delivers their results.
 */
package sr.developer.videoPlayer.lazy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaStore;

import sr.developer.videoPlayer.ListActivity;
import sr.developer.videoPlayer.ListActivityTest;
import sr.developer.videoPlayer.R;
import sr.developer.videoPlayer.Start;
import sr.developer.videoPlayer.stubs.MediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    /**
     * Two bitmaps of different sizes, so assertSame tells which load reached the view.
     */
    private final Bitmap second = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Start.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/storage/emulated/0/Movies/a.mp4", 1000);
        Start.grantStorage();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aVideoRowShowsTheThumbnailOfTheDevice() throws Exception {
        ShadowMediaStore.setStubBitmapForThumbnails(first);
        ListActivity list = ListActivityTest.open(0);
        Start.settle();
        // findViewById returns the first match, here the row of the only video, a.mp4.
        assertSame(first, shown(list.findViewById(R.id.lvVideoImage)));
    }

    @Test
    public void aRecycledViewShowsOnlyTheThumbnailOfItsLatestId() throws Exception {
        // Up to 50 thumbnails, of the mini kind.
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication(), 50, false);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ShadowMediaStore.setStubBitmapForThumbnails(first);
        loader.DisplayImage("1", view);
        // "1" is now cached with first.
        Start.settle();

        ShadowMediaStore.setStubBitmapForThumbnails(second);
        loader.DisplayImage("2", view);
        // Id "1" hits the cache and shows first at once, while the load for "2" is still pending.
        loader.DisplayImage("1", view);
        assertSame(first, shown(view));
        Start.settle();
        // The load for "2" finishes with second, but the view's tag is "1" now, so the view keeps
        // first.
        assertSame(first, shown(view));
    }

    @Test
    public void aVideoWithoutThumbnailKeepsThePlaceholder() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // No stub bitmap is set here; the test expects no thumbnail, and a null result leaves the
        // view unchanged.
        new ImageLoader(RuntimeEnvironment.getApplication(), 50, false).DisplayImage("1", view);
        Start.settle();
        assertEquals(R.drawable.video_placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
