// Stand-in for the device's media database (authority "media"), for the tests and Start only:
// rows inserted under a volume ("external", "internal") are kept apart and numbered in it; a query
// answers the asked columns of that volume's rows, or of the one row whose id ends the URI.
package sr.developer.videoPlayer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private final Map<String, List<ContentValues>> volumes = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = rows(uri);
        ContentValues row = new ContentValues(values);
        row.put(BaseColumns._ID, rows.size() + 1L);
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        String last = uri.getLastPathSegment();
        for (ContentValues row : rows(uri)) {
            if (!TextUtils.isDigitsOnly(last) || last.equals(row.getAsString(BaseColumns._ID))) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    private List<ContentValues> rows(Uri uri) {
        String volume = uri.getPathSegments().get(0);
        if (!volumes.containsKey(volume)) {
            volumes.put(volume, new ArrayList<ContentValues>());
        }
        return volumes.get(volume);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
