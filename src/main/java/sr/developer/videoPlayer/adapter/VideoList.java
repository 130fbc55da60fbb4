/*
 * Feeds a RecyclerView with one row per Video, inflating item_layout and showing the title, the
 * duration as timer text and a thumbnail fetched through ImageLoader by the video's id. The
 * adapter's list is read for binding, counting and click lookup, and every mutator calls
 * notifyDataSetChanged so all visible rows are rebound. Taps on a row's card and on its like
 * button go to the OnItemClickListener, and long presses on the card go to the
 * ItemLongClickListener, each with the Video at the current adapter position.
 */
package sr.developer.videoPlayer.adapter;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sr.developer.videoPlayer.R;
import sr.developer.videoPlayer.lazy.ImageLoader;

/**
 * Adapter for the list of videos
 */

public class VideoList extends RecyclerView.Adapter<VideoList.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private ArrayList<Video> mArrayList;
    private Context context;
    /**
     * One loader for the whole adapter, created with the context, so every row's thumbnail request
     * goes through the same instance.
     */
    ImageLoader imageLoader;
    private Utilities utils = new Utilities();
    /**
     * Handed out by getSelectedIds; no method shown here writes to it.
     */
    private SparseBooleanArray mSelectedItemsIds;

    int row_index=-1;


    public VideoList(Context context, ArrayList<Video> data) {
        this.context = context;
        this.mArrayList = data;
        imageLoader=new ImageLoader(context, 50, false);
        mSelectedItemsIds = new SparseBooleanArray();

    }



    /**
     * Replaces the list with a new copy, so the list passed to the constructor stops being shared
     * with the adapter from here on.
     */
    public void setFilter(List<Video> filteredList) {
        mArrayList = new ArrayList<>();
        mArrayList.addAll(filteredList);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own array, not a copy, so a caller's changes to it are seen by the
     * adapter.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Uses the display density: at 3.0, 10dp becomes 30 pixels, with any fraction truncated by the
     * int cast.
     */
    public static int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Interface for handling short click events
     */
    public interface OnItemClickListener {
        void onItemClick(View v, Video video, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /*
    Interface for handling long click events
     */

    public interface ItemLongClickListener {
        boolean onItemLongClick(View v, Video video, int position);
    }

    public void setItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /*
    replace the current items with newItem
     */
    public void setItems(ArrayList<Video> newItem) {
        // Works on whatever list is held now; before any setFilter call that is the caller's list
        // from the constructor, which is emptied and refilled in place.
        mArrayList.clear();
        mArrayList.addAll(newItem);
        notifyDataSetChanged();
    }

    public void setFavorite(int position, boolean isFavorite) {
        if (mArrayList.size() > position) {

            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<Video> newItem) {
        mArrayList.addAll(newItem);
        notifyDataSetChanged();
    }

    public void addItem(Video newItem) {
        mArrayList.add(newItem);
        notifyDataSetChanged();
    }


    @Override
    public VideoList.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_layout, viewGroup, false);
        return new VideoList.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoList.ViewHolder viewHolder, int i) {
        Video video = mArrayList.get(i);
        viewHolder.tvTitle.setText(video.getTitle());
        // The stored duration must be a decimal string of milliseconds or parseLong throws;
        // "125000" becomes 0 hours, 2 minutes, 5 seconds and shows "2:05", and "3725000" shows
        // "1:02:05" once hours pad the minutes.
        viewHolder.tvTime.setText(utils.milliSecondsToTimer(Long.parseLong(video.getDuration())));

        // The layout may lack lvVideoImage, in which case findViewById gave null and no thumbnail
        // is requested.
        if(viewHolder.ivImage!=null)
        {
            // Keyed by the MediaStore _ID that Query stored, not the file path.
            imageLoader.DisplayImage(video.getId(), viewHolder.ivImage);
        }

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Inner class acting as its own click and long-click listener, so handlers read the adapter's
     * current list and listeners at event time.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView tvTitle, tvTime;
        private LinearLayout cardView, cardView1;
        private FloatingActionButton fabLike;
        private ImageView ivImage;

        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            cardView1 = itemView.findViewById(R.id.cardView1);
            tvTitle = itemView.findViewById(R.id.tvVideoTitle);
            tvTime = itemView.findViewById(R.id.tvVideoTime);
            fabLike = itemView.findViewById(R.id.fabLike);
            ivImage = itemView.findViewById(R.id.lvVideoImage);

            // The like button and the card share one onClick, so both report the same onItemClick;
            // the listener can tell them apart by the View it receives.
            fabLike.setOnClickListener(this);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(this);
            fabLike.setSize(FloatingActionButton.SIZE_MINI);

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is read at click time, so it matches the current list, not the list
                // at bind time; a row that waits for relayout after a change has none.
                onItemClickListener.onItemClick(v, mArrayList.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Uses the position at the moment of the press, so it refers to the current list
            // rather than the one at bind time.
            itemLongClickListener.onItemLongClick(v, mArrayList.get(getAdapterPosition()), getAdapterPosition());
            // Returns false whatever the listener returns, so under Android's View touch handling
            // the long press is not consumed and the card's short click can still fire when the
            // finger lifts.
            return false;
        }
    }
}
