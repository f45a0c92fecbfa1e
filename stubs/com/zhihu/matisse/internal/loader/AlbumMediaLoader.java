// Stand-in for com.zhihu.matisse.internal.loader.AlbumMediaLoader of Matisse 0.5.1
// (com.zhihu.android:matisse is not served by Maven Central).
package com.zhihu.matisse.internal.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

/**
 * Loads the items of one album (all media for the "all" album), newest first; with capture on and
 * a camera present a capture row comes first.
 */
public class AlbumMediaLoader extends CursorLoader {

    private static final String[] PROJECTION = {MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE, "duration"};

    /**
     * Sorts by modification date, newest first; Matisse 0.5.1 sorts these rows by date taken
     * instead.
     */
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private final boolean mEnableCapture;

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs, boolean capture) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs, ORDER_BY);
        mEnableCapture = capture;
    }

    public static CursorLoader newInstance(Context context, Album album, boolean capture) {
        SelectionSpec spec = SelectionSpec.getInstance();
        String selection = MediaStore.MediaColumns.SIZE + ">0 AND " + MediaLoaders.mediaTypeSelection(spec);
        String[] typeArgs = MediaLoaders.mediaTypeArgs(spec);
        String[] args = typeArgs;
        if (!album.isAll()) {
            selection += " AND bucket_id=?";
            args = new String[typeArgs.length + 1];
            System.arraycopy(typeArgs, 0, args, 0, typeArgs.length);
            args[typeArgs.length] = album.getId();
        }
        return new AlbumMediaLoader(context, selection, args, capture && album.isAll());
    }

    @Override
    public Cursor loadInBackground() {
        Cursor result = super.loadInBackground();
        if (!mEnableCapture || !getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return result;
        }
        MatrixCursor dummy = new MatrixCursor(PROJECTION);
        dummy.addRow(new Object[]{Item.ITEM_ID_CAPTURE, Item.ITEM_DISPLAY_NAME_CAPTURE, "", 0, 0});
        return new MergeCursor(new Cursor[]{dummy, result});
    }

    @Override
    public void onContentChanged() {
        // the items are loaded once per album
    }
}
