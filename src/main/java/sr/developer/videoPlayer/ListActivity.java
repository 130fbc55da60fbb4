/*
 * Shows the videos of one folder taken from MainActivity.folderList, chosen by the "position"
 * extra, and lets the menu switch between a one-column and a two-column view. Each switch rebuilds
 * the adapter and layout manager from the same folder.videoList. Taps pass this folder's index and
 * the tapped row to PlayerActivity, which looks the list up again. So MainActivity.folderList must
 * be loaded, and stay unchanged, while this screen is open.
 */
package sr.developer.videoPlayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import sr.developer.videoPlayer.adapter.Item;
import sr.developer.videoPlayer.adapter.Video;
import sr.developer.videoPlayer.adapter.VideoList;
import sr.developer.videoPlayer.adapter.VideoListGrid;
import sr.developer.videoPlayer.utils.PlayerActivity;
import sr.developer.videoPlayer.utils.SpacesItemDecoration;

/**
 * The videos of one folder of MainActivity.folderList, as a list or a grid.
 */
public class ListActivity extends AppCompatActivity implements VideoList.OnItemClickListener, VideoList.ItemLongClickListener,
        VideoListGrid.OnItemClickListener, VideoListGrid.ItemLongClickListener {
    RecyclerView rList;
    Toolbar mActionBarToolbar;
    private Item folder;
    private int folderPosition;
    /**
     * False at start, so the screen opens as a single column; only the switch_view menu item flips
     * it.
     */
    private boolean grid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        // The index must be in range of MainActivity.folderList; it is kept so it can be passed on
        // to PlayerActivity as "folder".
        folderPosition = getIntent().getIntExtra("position", 0);
        folder = MainActivity.folderList.get(folderPosition);
        mActionBarToolbar = findViewById(R.id.toolbar);
        mActionBarToolbar.setTitle(folder.getName());
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rList = findViewById(R.id.rvList);
        // Added once here rather than in showVideos, which runs again on every switch and would
        // stack another 5 px on each side.
        rList.addItemDecoration(new SpacesItemDecoration(5));
        showVideos();
    }

    private void showVideos() {
        if (grid) {
            VideoListGrid adapter = new VideoListGrid(this, folder.videoList);
            adapter.setOnItemClickListener(this);
            adapter.setItemLongClickListener(this);
            // Both modes use GridLayoutManager and differ only in span count, 2 here and 1 below,
            // so the same row data shows in either.
            rList.setLayoutManager(new GridLayoutManager(this, 2));
            rList.setAdapter(adapter);
        } else {
            VideoList adapter = new VideoList(this, folder.videoList);
            adapter.setOnItemClickListener(this);
            adapter.setItemLongClickListener(this);
            rList.setLayoutManager(new GridLayoutManager(this, 1));
            rList.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.switch_view:
                // Flipped before showVideos, which reads it to choose the adapter.
                grid = !grid;
                showVideos();
                // The title names the view that the next tap switches to.
                item.setTitle(grid ? R.string.show_list : R.string.show_grid);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(View v, Video video, int position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.setAction(MainActivity.ACTION_FOLDER);
        // The row within this folder, not within all videos; e.g. the second video of folder 1
        // sends position 1 and folder 1.
        intent.putExtra("position", position);
        intent.putExtra("folder", folderPosition);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View v, Video video, int position) {
        Toast.makeText(this, video.getPath(), Toast.LENGTH_SHORT).show();
        // Returning true marks the long press as handled.
        return true;
    }
}
