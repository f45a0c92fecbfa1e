// Stand-in for com.zhihu.matisse.internal.model.AlbumMediaCollection of Matisse 0.5.1
// (com.zhihu.android:matisse is not served by Maven Central).
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.loader.AlbumMediaLoader;

import java.lang.ref.WeakReference;

/**
 * Loads the items of one album through the activity's LoaderManager.
 */
public class AlbumMediaCollection implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int LOADER_ID = 2;
    private static final String ARGS_ALBUM = "args_album";
    private static final String ARGS_ENABLE_CAPTURE = "args_enable_capture";

    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private AlbumMediaCallbacks mCallbacks;

    public interface AlbumMediaCallbacks {
        void onAlbumMediaLoad(Cursor cursor);

        void onAlbumMediaReset();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        Album album = args.getParcelable(ARGS_ALBUM);
        return AlbumMediaLoader.newInstance(context, album, args.getBoolean(ARGS_ENABLE_CAPTURE, false));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mContext.get() == null || mCallbacks == null) {
            return;
        }
        mCallbacks.onAlbumMediaLoad(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mContext.get() == null || mCallbacks == null) {
            return;
        }
        mCallbacks.onAlbumMediaReset();
    }

    public void onCreate(FragmentActivity context, AlbumMediaCallbacks callbacks) {
        mContext = new WeakReference<Context>(context);
        mLoaderManager = context.getSupportLoaderManager();
        mCallbacks = callbacks;
    }

    public void onDestroy() {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID);
        }
        mCallbacks = null;
    }

    public void load(Album target) {
        load(target, false);
    }

    /**
     * Loads the album, replacing the items of an album loaded before.
     */
    public void load(Album target, boolean enableCapture) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, target);
        args.putBoolean(ARGS_ENABLE_CAPTURE, enableCapture);
        // Matisse's own AlbumMediaCollection starts this loader with initLoader, which keeps the
        // first album's loader, whereas this stub uses restartLoader, so each call throws away the
        // earlier load and queries the new album.
        mLoaderManager.restartLoader(LOADER_ID, args, this);
    }
}
