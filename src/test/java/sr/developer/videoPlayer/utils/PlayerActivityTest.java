/*
 * Checks PlayerActivity, and the intents MainActivity builds for shared videos, on Robolectric
 * with three library videos a, b and c, where b and c share the Camera folder. Player intents are
 * either built by hand or taken from what MainActivity started, then run through play, and the
 * path handed to VideoView is read from its shadow. Attachments serves a shared mail attachment so
 * the copy into Download can be checked.
 */
package sr.developer.videoPlayer.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import sr.developer.videoPlayer.MainActivity;
import sr.developer.videoPlayer.Start;
import sr.developer.videoPlayer.stubs.MediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * The content URI of b.mp4, the second inserted video, shared by one test.
     */
    private Uri second;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Start.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/storage/emulated/0/Movies/a.mp4", 1000);
        second = Start.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/storage/emulated/0/Camera/b.mp4", 1000);
        Start.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/storage/emulated/0/Camera/c.mp4", 1000);
        Start.grantStorage();
    }

    /** Serves one mail attachment: its display name, and its bytes from a file. */
    public static class Attachments extends MediaProvider {
        /**
         * Static because Robolectric creates the provider; each test sets these before sharing.
         */
        static String name;
        static File file;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its URI or projection, gets the one display-name row.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{name});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** Shares this data with the app as another app does and returns the player intent it starts. */
    private static Intent share(String data) throws InterruptedException {
        MainActivity main = Start.start(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        // Null when MainActivity started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static PlayerActivity play(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static String playing(PlayerActivity player) {
        return shadowOf(player.videoView).getVideoPath();
    }

    private static void press(PlayerActivity player, String button) {
        // Looks up the platform's own prev and next button ids inside the controller's views.
        player.mediaController.findViewById(Resources.getSystem().getIdentifier(button, "id", "android")).performClick();
    }

    @Test
    public void aFolderVideoPlaysAndNextAndPreviousStayInTheFolder() throws Exception {
        // Started first so that MainActivity.folderList is loaded for the player to read.
        MainActivity main = Start.start(new Intent(Intent.ACTION_MAIN));
        Intent intent = new Intent(main, PlayerActivity.class).setAction(MainActivity.ACTION_FOLDER)
                .putExtra("position", 0).putExtra("folder", 1);
        PlayerActivity player = play(intent);
        assertEquals("/storage/emulated/0/Camera/b.mp4", playing(player));

        press(player, "prev");
        // Prev at the first video is ignored, and next at the last video below is ignored too.
        assertEquals("/storage/emulated/0/Camera/b.mp4", playing(player));
        press(player, "next");
        assertEquals("/storage/emulated/0/Camera/c.mp4", playing(player));
        press(player, "next");
        assertEquals("/storage/emulated/0/Camera/c.mp4", playing(player));
        press(player, "prev");
        assertEquals("/storage/emulated/0/Camera/b.mp4", playing(player));
    }

    @Test
    public void aSharedLibraryVideoPlaysByItsIndexAndNextMovesOnInTheLibrary() throws Exception {
        // The same video as a content URI, a file URL and a percent-encoded path; each is expected
        // to map to index 1 of the library order a, b, c.
        for (String shared : new String[]{second.toString(), "file:///storage/emulated/0/Camera/b.mp4", "%2Fstorage%2Femulated%2F0%2FCamera%2Fb.mp4"}) {
            Intent intent = share(shared);
            // The shared string is the failure message, naming the form that broke.
            assertEquals(shared, MainActivity.ACTION, intent.getAction());
            assertEquals(shared, 1, intent.getIntExtra("position", -1));
        }
        PlayerActivity player = play(share(second.toString()));
        assertEquals("/storage/emulated/0/Camera/b.mp4", playing(player));
        press(player, "next");
        assertEquals("/storage/emulated/0/Camera/c.mp4", playing(player));
    }

    @Test
    public void aVideoOutsideTheLibraryPlaysAloneByItsUrl() throws Exception {
        // A path outside the library gets ACTION_SINGLE, with the path as url.
        Intent intent = share("/sdcard/Other/x.mp4");
        assertEquals(MainActivity.ACTION_SINGLE, intent.getAction());
        assertEquals("/sdcard/Other/x.mp4", playing(play(intent)));
        // The percent sign is kept as given, not decoded.
        assertEquals("100%.mp4", share("100%.mp4").getStringExtra("url"));
    }

    @Test
    public void aMailAttachmentIsCopiedIntoDownloadOnlyWhenItsNameStaysThere() throws Exception {
        // Registered under the authority of the shared content URIs below.
        Robolectric.setupContentProvider(Attachments.class, "gmail-ls");
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        Attachments.file = temp.newFile();
        Files.write(Attachments.file.toPath(), "video bytes".getBytes());

        // The name holds a directory part, but only clip.mp4 is expected in Download, with the
        // provider's bytes.
        Attachments.name = "mail/clip.mp4";
        Intent intent = share("content://gmail-ls/messages/1/attachments/2");
        assertEquals(MainActivity.ACTION_SINGLE, intent.getAction());
        assertEquals(download.getPath() + "/clip.mp4", intent.getStringExtra("url"));
        assertEquals("video bytes", new String(Files.readAllBytes(new File(download, "clip.mp4").toPath())));

        Attachments.name = "..";
        // A name of ".." would not stay inside Download, so nothing is started.
        assertNull(share("content://gmail-ls/messages/1/attachments/3"));
    }
}
