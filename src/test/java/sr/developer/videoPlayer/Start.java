package sr.developer.videoPlayer;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sr.developer.videoPlayer.stubs.MediaProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric with the media stand-in holding the given videos:
 * mvn -q test -Dtest=Start -Dvideos=/storage/emulated/0/Movies/a.mp4:60000,...
 * and prints what the main screen shows; with -Dopen=URI it opens that URI as a sharing app
 * does and prints the player intent that the app started.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (String video : System.getProperty("videos", "").split(",")) {
            if (!video.isEmpty()) {
                int colon = video.lastIndexOf(':');
                insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.substring(0, colon), Long.parseLong(video.substring(colon + 1)));
            }
        }
        String open = System.getProperty("open");
        grantStorage();
        MainActivity activity = start(open == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(open)));
        if (open != null) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println(started == null ? "nothing started" : started.getComponent().getClassName()
                    + " " + started.getAction() + " " + started.getExtras());
            return;
        }
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (String row : rows(activity.findViewById(R.id.rvList))) {
            System.out.println(row);
        }
    }

    /** Adds a video to the media database as the device's scanner does, titled by its file name. */
    public static Uri insert(Uri volume, String path, long duration) {
        String name = new File(path).getName();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, path);
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.Video.Media.DURATION, duration);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(volume, row);
    }

    public static void grantStorage() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static MainActivity start(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Waits for the background tasks started so far, then delivers their results and lays out the screen. */
    public static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /** The title and time texts of each row that the list shows. */
    public static List<String> rows(RecyclerView list) {
        shadowOf(getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvVideoTitle)).getText() + " | " + ((TextView) row.findViewById(R.id.tvVideoTime)).getText());
        }
        return rows;
    }
}
