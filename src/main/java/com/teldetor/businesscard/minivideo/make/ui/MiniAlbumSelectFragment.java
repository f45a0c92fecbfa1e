/*
 * Lists albums in a vertical RecyclerView and reports the tapped album to an AlbumListener.
 * Loading starts on the first onResume: loadData creates and attaches the adapter, then starts an
 * AlbumCollection whose callbacks swap the album cursor into the adapter. Later resumes only
 * reattach the adapter if the list has lost it, and onDestroy releases the collection.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.minivideo.make.adapter.MiniAlbumAdapter;
import com.teldetor.mobilecard.R;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.model.AlbumCollection;

public class MiniAlbumSelectFragment extends BaseFragment implements AlbumCollection.AlbumCallbacks {
    RecyclerView recyclerView;
    MiniAlbumAdapter miniAlbumAdapter;
    AlbumListener albumListener;
    AlbumCollection albumCollection;

    /**
     * The arguments bundle is empty, so the fragment takes no parameters.
     */
    public static MiniAlbumSelectFragment newInstance() {
        Bundle args = new Bundle();
        MiniAlbumSelectFragment fragment = new MiniAlbumSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.minivideo_album_fragment, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.rc_album);
        return root;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void loadData() {
        // The adapter is built before the collection starts, so onAlbumLoad and onAlbumReset
        // always find it non-null.
        if (miniAlbumAdapter == null) {
            miniAlbumAdapter = new MiniAlbumAdapter(null, getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(miniAlbumAdapter);

            miniAlbumAdapter.setItemClickListener(new MiniAlbumAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Cursor data, int position) {
                    if (albumListener != null) {
                        // Clicks are ignored until a listener is set. Otherwise the collection
                        // records the row, the adapter's cursor is moved to it, and the album is
                        // built from the cursor passed to the click.
                        albumCollection.setStateCurrentSelection(position);//保存状态当前位置
                        miniAlbumAdapter.getCursor().moveToPosition(position);
                        albumListener.selectAlbum(Album.valueOf(data), data, position);
                    }
                }
            });
            albumCollection = new AlbumCollection();
            albumCollection.onCreate(getActivity(), this);
            albumCollection.loadAlbums();
        } else {
            // Already set up, so this only redraws the current rows.
            miniAlbumAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onAlbumLoad(Cursor cursor) {
        miniAlbumAdapter.swapCursor(cursor);
    }

    @Override
    public void onAlbumReset() {
        // Passes null so the adapter drops the old album cursor.
        miniAlbumAdapter.swapCursor(null);
    }

    public interface AlbumListener {
        void selectAlbum(Album album, Cursor cursor, int position);
    }

    @Override
    public void onDestroy() {
        if (albumCollection != null) {
            albumCollection.onDestroy();
            albumCollection = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // recyclerView is assigned in onCreateView, which runs before onResume, so it is set by
        // the time loadData or the reattach branch uses it.
        if (albumCollection == null)
        {
            loadData();
        } else if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(miniAlbumAdapter);
        }
    }

    public void setAlbumListener(AlbumListener albumListener) {
        this.albumListener = albumListener;
    }
}
