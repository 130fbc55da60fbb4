/*
 * Feeds a RecyclerView with one row per folder Item, inflating folder_layout and showing the
 * folder's name and how many videos its videoList holds. The adapter's list is the single source
 * for binding, counting and click lookup, and each mutator changes it and then calls
 * notifyDataSetChanged so every visible row is rebound. A tap on a row's cardView is passed to the
 * registered OnItemClickListener along with the Item at the tapped position.
 */
package sr.developer.videoPlayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sr.developer.videoPlayer.R;

/**
 * Adapter for the list of video folders
 */

public class VideoFolder extends RecyclerView.Adapter<VideoFolder.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * After construction this is the caller's own list object, so setItems, addItems and addItem
     * change the caller's list too; after setFilter it is a private copy.
     */
    private ArrayList<Item> mArrayList;
    private Context context;
    private Utilities utils = new Utilities();
    int row_index=-1;



    public VideoFolder(Context context, ArrayList<Item> data) {
        this.context = context;
        this.mArrayList = data;


    }
    /**
     * Swaps in a fresh list rather than clearing the current one, so the list given to the
     * constructor is left as it was and later mutators act on the copy.
     */
    public void setFilter(List<Item> filteredList) {
        mArrayList = new ArrayList<>();
        mArrayList.addAll(filteredList);
        notifyDataSetChanged();
    }



    /**
     * Converts density-independent pixels to pixels for this display and truncates; at density
     * 2.0, 16.5dp gives 33 and 16.3dp gives 32.
     */
    public static int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Interface for handling short click events
     */
    public interface OnItemClickListener {
        void onItemClick(View v, Item item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /*
    replace the current items with newItem
     */
    public void setItems(ArrayList<Item> newItem) {
        // Clears before copying, so passing the adapter's own current list here would leave it
        // empty.
        mArrayList.clear();
        mArrayList.addAll(newItem);
        notifyDataSetChanged();
    }

    public void setFavorite(int position, boolean isFavorite) {
        if (mArrayList.size() > position) {

            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<Item> newItem) {
        mArrayList.addAll(newItem);
        notifyDataSetChanged();
    }

    public void addItem(Item newItem) {
        mArrayList.add(newItem);
        notifyDataSetChanged();
    }


    @Override
    public VideoFolder.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.folder_layout, viewGroup, false);
        return new VideoFolder.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoFolder.ViewHolder viewHolder, int i) {
        Item item = mArrayList.get(i);
        viewHolder.tvTitle.setText(item.getName());
        // The count text comes from the size of the item's videoList, so a folder with three
        // videos shows "3 videos".
        viewHolder.tvTime.setText(item.videoList.size()+" videos");
        viewHolder.cardView.setSelected(viewHolder.cardView.isSelected());
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Inner class, so click handling reads the adapter's current list and listener rather than
     * values copied at bind time.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle, tvTime;
        private LinearLayout cardView, cardView1;

        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            cardView1 = itemView.findViewById(R.id.cardView1);
            tvTitle = itemView.findViewById(R.id.tvVideoTitle);
            tvTime = itemView.findViewById(R.id.tvVideoTime);

            // Only the cardView is clickable; a click with no listener set does nothing.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read at click time, so it reflects changes made since
                        // the row was bound; a row that waits for relayout after a change has none.
                        onItemClickListener.onItemClick(view, mArrayList.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

        }
    }
}
