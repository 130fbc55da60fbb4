/*
 * Lists the device's videos grouped by parent folder and hands playback to other activities, once
 * both storage permissions are granted. Loading runs in a background task through
 * Query.getTrackList. Its result reaches updateUI on the main thread, which stores it in the
 * static videoList, checks whether the launching intent shared a video to play, and then builds
 * the static folderList behind the adapter. The search box filters and the menu sorts that same
 * folderList, and both do nothing until the adapter exists. Tapping a folder opens ListActivity
 * with that folder's index in folderList.
 */
package sr.developer.videoPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import sr.developer.videoPlayer.adapter.Item;
import sr.developer.videoPlayer.adapter.Query;
import sr.developer.videoPlayer.adapter.Video;
import sr.developer.videoPlayer.adapter.VideoFolder;
import sr.developer.videoPlayer.utils.PlayerActivity;
import sr.developer.videoPlayer.utils.SpacesItemDecoration;

public class MainActivity extends AppCompatActivity implements VideoFolder.OnItemClickListener{
    /**
     * Set as the intent action when PlayerActivity is started with a position in videoList;
     * ACTION_SINGLE is set instead when it gets a bare "url" extra.
     */
    public static final String ACTION = "video_list";
    public static final String ACTION_FOLDER = "video_folder";
    public static final String ACTION_SINGLE = "video_single";
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Both entries must be granted before anything loads, because hasPermissions checks every one
     * of them.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    RecyclerView rList;
    /**
     * Static, so the list and the indexes sent in intents stay tied to one shared list rather than
     * to this activity instance; it is replaced on every updateUI.
     */
    public static ArrayList<Video> videoList;
    /**
     * Built fresh by updateUI, one entry per distinct parent path, in order of first appearance.
     * Search and the sort methods work on this list.
     */
    public static ArrayList<Item> folderList;
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mNavigationDrawerItemTitles;
    Toolbar mActionBarToolbar;
    private InterstitialAd mInterstitialAd;
    private boolean ascending = true;
    public Item item;
    public Video video;
    /**
     * Null until the first load finishes; the search listener and onOptionsItemSelected use that
     * to do nothing before then.
     */
    private VideoFolder adapter;
    public String filepathmain;
    private com.google.android.gms.ads.AdView mAdView;
    private boolean isAppExit = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mActionBarToolbar = findViewById(R.id.toolbar);
        mActionBarToolbar.setTitle("HD Video Player");
        setSupportActionBar(mActionBarToolbar);
        mTitle = mDrawerTitle = getTitle();
        // The task can start before rList is looked up below, but onPostExecute runs on the main
        // thread only after onCreate has returned, so rList is set by the time updateUI uses it.
        if (hasPermissions()) {
            new LoadVideoAsync().execute();
        } else {
            // If the user denies, no load runs and the list stays empty, with adapter still null.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_ID_MULTIPLE_PERMISSIONS);
        }

        rList = findViewById(R.id.rvList);


        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);



        // Any exception here, such as the layout lacking the ad view, is printed and ignored, so
        // the screen still works without the banner.
        try{

            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(adRequest);

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Returns false at the first permission that is not granted, so one denial out of the two is
     * enough to block loading.
     */
    private boolean hasPermissions() {
        for (String permission : PERMISSIONS_STORAGE) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permissions again rather than reading grantResults, so loading starts only
        // when every storage permission is now granted.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS && hasPermissions()) {
            new LoadVideoAsync().execute();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        isAppExit = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onStop() {

        isAppExit = true;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        isAppExit = true;
        super.onDestroy();
    }




    private class LoadVideoAsync extends AsyncTask<Void, Void, ArrayList<Video>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Video> doInBackground(Void... voids) {
            // Runs off the main thread, so it must not touch views; the list it returns is handed
            // to onPostExecute.
            return Query.getTrackList(MainActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<Video> videoArrayList) {
            // Runs on the main thread, where updateUI may safely build the adapter and start
            // activities.
            updateUI(videoArrayList);
            super.onPostExecute(videoArrayList);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem searchitem = menu.findItem(R.id.listsearch);
        SearchView searchview = (SearchView) MenuItemCompat.getActionView(searchitem);
        searchview.setIconifiedByDefault(true);

        ImageView searchButton = searchview.findViewById(R.id.search_button);
        Drawable searchIcon = ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_search_black_24dp);
        searchButton.setImageDrawable(searchIcon);

        EditText searchEditText = searchview.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);

        ImageView closeButton = searchview.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_black_24dp);

        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Until the videos are loaded there are no folders to filter.
                if (adapter == null) return false;
                // Matching is a case-insensitive substring test on folder names. For example "mov"
                // keeps "Movies" and "My MOVies", and empty text keeps every folder, since
                // contains("") is true.
                newText = newText.toLowerCase();
                ArrayList<Item> filteredFolders = new ArrayList<>();
                for (Item m : folderList) {
                    String name = m.getName().toLowerCase();
                    if (name.contains(newText)) {
                        filteredFolders.add(m);
                    }
                }
                // Only the adapter gets the filtered list; folderList itself keeps every folder,
                // so clearing the text brings them all back.
                adapter.setFilter(filteredFolders);
                return false;
            }

        });

        return true;
    }

    private void sortByName() {
        // Sorts folderList in place A to Z, ignoring case, so "apple", "Banana", "cherry" stay in
        // that order.
        Collections.sort(folderList, new Comparator<Item>() {
            public int compare(Item a, Item b) {

                return a.getName().compareToIgnoreCase(b.getName());

            }
        });
        adapter.notifyDataSetChanged();
    }

    private void sortByNameDescending() {
        Collections.sort(folderList, new Comparator<Item>() {
            public int compare(Item a, Item b) {

                // Descending by folder name, case-sensitive, so "B" need not sit next to "b".
                return b.getName().compareTo(a.getName());

            }
        });
        adapter.notifyDataSetChanged();
    }

    private void sortByPathDescending() {
        // Descending by raw char comparison of the full path, so "/storage/b" comes before
        // "/storage/a", and uppercase letters sort below lowercase ones.
        Collections.sort(folderList, new Comparator<Item>() {
            public int compare(Item a, Item b) {

                return b.getPath().compareTo(a.getPath());

            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Until the videos are loaded there is no folder list to sort.
        if (adapter == null) return super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.video_size:
                sortByPathDescending();
                // Marks the chosen entry as checked; returning true tells the framework the
                // selection was handled.
                item.setCheckable(true);
                item.setChecked(true);
                return true;
            case R.id.video_name:
                sortByName();
                item.setCheckable(true);
                item.setChecked(true);
                return true;
            case R.id.video_date:
                sortByNameDescending();
                item.setCheckable(true);
                item.setChecked(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updateUI(ArrayList<Video> videos) {
        videoList = videos;
        // Runs after videoList is assigned, because loadMedia looks for a shared video in that
        // list to play it by position.
        loadMedia();
        // Its boolean result is ignored here; it only asks for a media rescan where storage is not
        // emulated.
        resetExternalStorageMedia(MainActivity.this);

        folderList = new ArrayList<>();
        for (Video video : videoList) {
            this.video = video;
            // Probe item that carries only the parent path. contains and indexOf find an existing
            // folder through Item.equals, so the grouping follows whatever that equals compares.
            Item item = new Item();
            item.setPath(video.getParentPath());

            // For example, videos /a/x.mp4, /b/y.mp4 and /a/z.mp4 give two folders: /a holding x
            // and z, then /b holding y.
            if (folderList.contains(item)) {
                Item folder = folderList.get(folderList.indexOf(item));

                if (folder.videoList == null) {
                    folder.videoList = new ArrayList<>();
                }

                folder.videoList.add(video);
            } else {
                Item folder = new Item();
                folder.setName(video.getParentFolder());
                folder.setPath(video.getParentPath());
                folder.videoList = new ArrayList<>();
                folder.videoList.add(video);

                folderList.add(folder);
            }

        }

        adapter = new VideoFolder(MainActivity.this, folderList);
        // A span count of 1 with every item spanning 1 lays the folders out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        rList.setLayoutManager(mLayoutManager);
        rList.addItemDecoration(new SpacesItemDecoration(5));
        rList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });


    }

    @Override
    public void onItemClick(View view, Item item, int position) {
        Intent intent = new Intent(this, ListActivity.class);
        // The index in folderList, not the row's position, which after a search is in the filtered list.
        intent.putExtra("position", folderList.indexOf(item));
        startActivity(intent);

        sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File("your image path")))
        );
    }

    public static boolean resetExternalStorageMedia(Context context) {
        // Emulated storage gets no broadcast and returns false; otherwise ACTION_MEDIA_MOUNTED is
        // sent for the storage root and true is returned.
        if (Environment.isExternalStorageEmulated()) {
            //emulated storage will be ignored
            return false;
        }
        Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
        return true;
    }

    private void loadMedia() {

        String video = null;

        //handling shared videos from 3rd party apps
        Intent intent = getIntent();
        String action = intent.getAction();

        // Only ACTION_VIEW intents carry a shared video; for a plain launch, video stays null and
        // nothing is started.
        if (action != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            if (getIntent().getData() != null && getIntent().getData().getScheme() != null && getIntent().getData().getScheme().equals("content")) {
                //handling Downloads and Messaging videos
                if (getIntent().getData().getHost().equals("media") || getIntent().getData().getHost().equals("mms")) {

                    //Use Content Resolver to retrieve files from downloads/messages
                    Cursor returnCursor = null;
                    try {
                        // Asks for the file path column and takes it from the first row. If the
                        // column is missing or the query throws, the catch closes the cursor and
                        // leaves video null, so no player starts.
                        returnCursor = getContentResolver().query(getIntent().getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
                        if (returnCursor != null) {
                            int dataIndex = returnCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                            if (returnCursor.moveToFirst()) {
                                video = returnCursor.getString(dataIndex);
                            }
                            returnCursor.close();
                        }
                    } catch (Exception e) {
                        if (returnCursor != null) returnCursor.close();
                    }

                }


                //handling Attachments videos
                else if (getIntent().getData().getHost().equals("com.fsck.k9.attachmentprovider") || getIntent().getData().getHost().equals("gmail-ls")) {

                    //Use Content Resolver to retrieve filename from gmail attachment provider
                    Cursor returnCursor = null;
                    try {
                        // This provider gives only a display name, so the content is copied into
                        // the Download folder under that name and played from there.
                        returnCursor = getContentResolver().query(getIntent().getData(), new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                        if (returnCursor != null) {
                            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            returnCursor.moveToFirst();
                            // getName drops any directory parts, so a display name of
                            // "sub/clip.mp4" becomes "clip.mp4".
                            String fileName = new File(returnCursor.getString(nameIndex)).getName();
                            returnCursor.close();
                            String tempLocation = Environment.getExternalStorageDirectory().getPath() + "/Download/";

                            File target = new File(tempLocation, fileName);
                            // The target must resolve inside the Download folder. A name of ".."
                            // resolves to its parent, fails this test, and the throw ends up in
                            // the catch below with video left null.
                            if (!target.getCanonicalPath().startsWith(new File(tempLocation).getCanonicalPath() + File.separator)) {
                                throw new IOException("Invalid attachment name: " + fileName);
                            }

                            //Save as temporary file to play
                            try (InputStream input = getContentResolver().openInputStream(getIntent().getData());
                                 OutputStream output = new FileOutputStream(target)) {

                                byte[] buffer = new byte[1024];
                                int size;
                                while ((size = input.read(buffer)) >= 0) output.write(buffer, 0, size);
                            }

                            video = Environment.getExternalStorageDirectory().getPath() + "/Download/" + fileName;
                        }
                    } catch (Exception e) {
                        if (returnCursor != null) returnCursor.close();
                    }
                } else {
                    //other than downloads, messaging and gmail videos
                    video = getIntent().getData().getPath();
                }
            } else if (getIntent().getDataString() != null) {

                video = getIntent().getDataString();
                // A data string with no "/" is taken to be fully percent-encoded and is decoded.
                // If decoding fails, the raw string is kept.
                if (!(video.contains("/"))) {
                    try {
                        video = URLDecoder.decode(video, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    }
                }


            }
        }






        if(video != null) {
            //look for the shared video in the list of all videos, so it can be played within that list

            Video match = null;

            for(Video vid : videoList){
                if(Uri.encode(vid.getPath(), "@#&=*+-_.,:!?()/~'%").replace("{", "%7b").replace("}", "%7d").equalsIgnoreCase(video.replace("file:///storage", "/storage").replace("file://storage", "/storage").replace("file:/storage", "/storage"))){
                    match = vid;
                    break;
                }
            }

            if (match != null) {
                // A match is played by its index in the static videoList, so the player gets the
                // whole list around it; an unmatched video is sent on its own as a "url" extra.
                int position = videoList.indexOf(match);

                Intent playerIntent = new Intent(this, PlayerActivity.class);
                playerIntent.setAction(MainActivity.ACTION);
                playerIntent.putExtra("position", position);
                startActivity(playerIntent);
            } else {
                Intent playerIntent = new Intent(this, PlayerActivity.class);
                playerIntent.setAction(MainActivity.ACTION_SINGLE);
                playerIntent.putExtra("url", video);
                startActivity(playerIntent);
            }

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
