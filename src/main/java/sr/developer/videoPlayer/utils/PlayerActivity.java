/*
 * Sets up a VideoView with a MediaController, then either plays the single "url" extra or picks a
 * video list by the intent action and plays the entry at "position". The folder list comes from
 * MainActivity.folderList at the "folder" index, and the full list from MainActivity.videoList, so
 * both must be loaded first. position is the only state the prev and next buttons share, and move
 * keeps it inside the list.
 */
package sr.developer.videoPlayer.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import sr.developer.videoPlayer.MainActivity;
import sr.developer.videoPlayer.R;
import sr.developer.videoPlayer.adapter.Video;

/**
 * Plays one video full screen: of all videos (ACTION), of a folder (ACTION_FOLDER), or a single
 * url (ACTION_SINGLE). In a list, the controller's previous and next buttons move along it.
 */
public class PlayerActivity extends AppCompatActivity {
    VideoView videoView;
    MediaController mediaController;
    private ArrayList<Video> videos;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.videoView);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        Intent intent = getIntent();
        if (MainActivity.ACTION_SINGLE.equals(intent.getAction())) {
            play(intent.getStringExtra("url"));
            // A single url has no list, so the prev and next listeners are never set.
            return;
        }
        videos = MainActivity.ACTION_FOLDER.equals(intent.getAction())
                ? MainActivity.folderList.get(intent.getIntExtra("folder", 0)).videoList
                : MainActivity.videoList;
        position = intent.getIntExtra("position", 0);
        // The first listener serves the next button and the second the previous one, so next moves
        // forward.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        });
        play(videos.get(position).getPath());
    }

    /**
     * For example, at position 0 of a two-video folder, move(-1) is ignored and the current video
     * keeps playing.
     */
    private void move(int step) {
        // At either end of the list nothing happens.
        if (position + step >= 0 && position + step < videos.size()) {
            position += step;
            play(videos.get(position).getPath());
        }
    }

    private void play(String path) {
        videoView.setVideoPath(path);
        videoView.start();
    }
}
