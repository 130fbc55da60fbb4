package sr.developer.videoPlayer.lazy;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import sr.developer.videoPlayer.R;

/**
 * Shows the MediaStore thumbnails of videos, loaded off the main thread and kept in memory.
 */
public class ImageLoader {
    private final ContentResolver resolver;
    private final LruCache<String, Bitmap> cache;
    private final int kind;

    /**
     * @param cacheSize how many thumbnails stay in memory
     * @param micro     whether the smaller thumbnail (96 x 96) is taken instead of the mini one
     */
    public ImageLoader(Context context, int cacheSize, boolean micro) {
        resolver = context.getContentResolver();
        cache = new LruCache<>(cacheSize);
        kind = micro ? MediaStore.Video.Thumbnails.MICRO_KIND : MediaStore.Video.Thumbnails.MINI_KIND;
    }

    /**
     * Shows the cached thumbnail of the video with this _ID, or the placeholder until it is
     * loaded; a recycled view shows only the thumbnail of the id it was given last.
     */
    public void DisplayImage(String id, ImageView imageView) {
        imageView.setTag(id);
        Bitmap bitmap = cache.get(id);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.video_placeholder);
            new ThumbnailLoader(id, imageView).execute();
        }
    }

    private class ThumbnailLoader extends AsyncTask<Void, Void, Bitmap> {
        private final String id;
        private final ImageView imageView;

        ThumbnailLoader(String id, ImageView imageView) {
            this.id = id;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return MediaStore.Video.Thumbnails.getThumbnail(resolver, Long.parseLong(id), kind, null);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                cache.put(id, bitmap);
                if (id.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
