// Stand-in for com.zhihu.matisse.internal.loader.AlbumLoader of Matisse 0.5.1
// (com.zhihu.android:matisse is not served by Maven Central).
package com.zhihu.matisse.internal.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the albums: a first row for all media (id "-1"), then one row per bucket in the order of
 * their newest item, each with its newest item as cover and its item count.
 */
public class AlbumLoader extends CursorLoader {

    private static final String COLUMN_BUCKET_ID = "bucket_id";
    private static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";

    private static final String[] COLUMNS = {MediaStore.Files.FileColumns._ID, COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA, Album.COLUMN_COUNT};

    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID, COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};

    private static final String BUCKET_ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private AlbumLoader(Context context, String selection, String[] selectionArgs) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs,
                BUCKET_ORDER_BY);
    }

    public static CursorLoader newInstance(Context context) {
        SelectionSpec spec = SelectionSpec.getInstance();
        String selection = MediaStore.MediaColumns.SIZE + ">0 AND " + MediaLoaders.mediaTypeSelection(spec);
        return new AlbumLoader(context, selection, MediaLoaders.mediaTypeArgs(spec));
    }

    @Override
    public Cursor loadInBackground() {
        Cursor media = super.loadInBackground();
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        Map<String, Object[]> buckets = new LinkedHashMap<String, Object[]>();
        int total = 0;
        String allCover = null;
        if (media != null) {
            try {
                while (media.moveToNext()) {
                    String bucketId = media.getString(media.getColumnIndex(COLUMN_BUCKET_ID));
                    String path = media.getString(media.getColumnIndex(MediaStore.MediaColumns.DATA));
                    if (allCover == null) {
                        allCover = path;
                    }
                    total++;
                    Object[] row = buckets.get(bucketId);
                    if (row == null) {
                        row = new Object[]{media.getLong(media.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                                bucketId, media.getString(media.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME)), path, 0L};
                        buckets.put(bucketId, row);
                    }
                    // The count is tallied here one media row at a time, whereas Matisse's
                    // AlbumLoader has the query itself group by bucket_id and return COUNT(*) per
                    // bucket.
                    row[4] = (Long) row[4] + 1;
                }
            } finally {
                media.close();
            }
        }
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL,
                allCover == null ? "" : allCover, (long) total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }

    @Override
    public void onContentChanged() {
        // the album list is loaded once
    }

}
