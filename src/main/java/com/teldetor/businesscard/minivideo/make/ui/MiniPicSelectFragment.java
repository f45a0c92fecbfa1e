/*
 * Shows one page of the picker: a four-column grid of media from an album and a horizontal strip
 * of picked items. Arguments carry the media type, album and earlier picks; onActivityCreated
 * restores the picks, sets up both adapters, then loads either the given album or, for video or
 * when no album was given, the first album from AlbumCollection, whose media arrive in
 * onAlbumMediaLoad. Grid taps add to selectItems up to 100 items and strip child clicks remove
 * them, each change reported to AddListener and shown in the count text and button. The option
 * button turns the picks into file paths and opens the cut screen for video or the edit screen for
 * at least two pictures.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.minivideo.make.adapter.MiniAlbumMediaAdapter;
import com.teldetor.businesscard.minivideo.make.adapter.PicSelectAdapter;
import com.teldetor.businesscard.minivideo.make.ui.edit.MiniEditActivity;
import com.teldetor.mobilecard.R;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.AlbumCollection;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */

public class MiniPicSelectFragment extends BaseFragment implements AlbumMediaCollection.AlbumMediaCallbacks, MiniAlbumMediaAdapter.ItemClickedCallBack, View.OnClickListener {
    private static final String TAG = "MiniSelectFragment";
    private View mView;
    private RecyclerView recyclerView;
    private MiniAlbumMediaAdapter mAdapter;
    /**
     * Loads the media of one album and calls back into onAlbumMediaLoad and onAlbumMediaReset.
     */
    private AlbumMediaCollection albumMediaCollection = new AlbumMediaCollection();
    private PicSelectAdapter mPicAdapter;

    private RecyclerView selectRc;
    /**
     * The strip adapter is built on this same list, so changing it and calling
     * notifyDataSetChanged updates the strip.
     */
    private List<Item> selectItems = new ArrayList<>();
    private TextView tvLab, tvOption, tvPicNum;
    private Album album;
    private boolean isVideo;
    /**
     * Set by the host page; may be null, so every call is guarded.
     */
    AddListener addListener;

    /**
     * album may be null; the host passes the selection list for this media type.
     */
    public static MiniPicSelectFragment newInstance(boolean isVideo, Album album, ArrayList<Item> selectItems) {
        Bundle args = new Bundle();
        args.putBoolean("isVideo", isVideo);
        args.putParcelable("album", album);
        args.putParcelableArrayList("select", selectItems);
        MiniPicSelectFragment fragment = new MiniPicSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.minivideo_pic_select_fragment, container, false);
        recyclerView = mView.findViewById(R.id.rc_list);
        selectRc = mView.findViewById(R.id.rc_select_list);
        tvLab = mView.findViewById(R.id.tv_lab);
        tvOption = mView.findViewById(R.id.tv_option);
        tvPicNum = mView.findViewById(R.id.tv_pic_num);
        tvOption.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isVideo = getArguments().getBoolean("isVideo");
        album = getArguments().getParcelable("album");
        ArrayList<Item> items = getArguments().getParcelableArrayList("select");

        tvLab.setText(getString(isVideo ? R.string.minivideo_video : R.string.minivideo_pics));
        tvPicNum.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        // mAdapter is null only on the first onActivityCreated of this instance, so argument picks
        // are copied once and not duplicated if the view is rebuilt.
        if (mAdapter == null && ListUtil.isNotEmpty(items)) {
            selectItems.addAll(items);
        }
        // With no picks the button keeps its layout background; the count text is set on the next
        // line either way.
        if (ListUtil.isNotEmpty(selectItems)) {
            updateTv();
        }
        tvPicNum.setText(getShowText(selectItems));
        mAdapter = new MiniAlbumMediaAdapter(getContext(), recyclerView, isVideo);
        // Grid and inset decoration both use four columns.
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 4);
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        recyclerView.addItemDecoration(new MediaGridInset(4, spacing, false));
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickedCallBack(this);

        mPicAdapter = new PicSelectAdapter(0, selectItems, selectRc);
        selectRc.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        selectRc.setAdapter(mPicAdapter);
        // Keeps the newest pick in view.
        selectRc.scrollToPosition(mPicAdapter.getItemCount() - 1);
        mPicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions past the end of the list.
                if (position < selectItems.size()) {
                    if (addListener != null) {
                        // Reported before removal, while the item at position still exists.
                        addListener.addItem(selectItems.get(position), isVideo, false);
                    }
                    selectItems.remove(position);
                    updateTv();
                    mPicAdapter.notifyDataSetChanged();
                }
            }
        });
        // Video always starts from the first album; pictures do so only when no album was passed.
        if (isVideo || album == null) {
            albumCollection.onCreate(getActivity(), new AlbumCollection.AlbumCallbacks() {
                @Override
                public void onAlbumLoad(Cursor cursor) {
                    // Takes the first album row of the cursor.
                    cursor.moveToFirst();
                    Album album = Album.valueOf(cursor);
                    loadData(album);
                }

                @Override
                public void onAlbumReset() {

                }
            });
            albumCollection.loadAlbums();
        } else {
            loadData(album);
        }
    }

    private String getShowText(List<Item> items) {
        // Count shown out of 100, the same limit onItemClicked enforces; a null list counts as 0,
        // so three picks format as 3 and 100.
        return String.format(getString(R.string.minivideo_select_num), items == null ? 0 : items.size(), 100);
    }

    AlbumCollection albumCollection = new AlbumCollection();

    public void loadData(Album album) {

        // This fragment is registered as the callback before loading, so results reach the grid
        // adapter.
        albumMediaCollection.onCreate(getActivity(), this);
        albumMediaCollection.load(album, false);

    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        Log.d(TAG, "onAlbumMediaLoad() called with: cursor = [" + cursor + "]" + "--isVideo=" + isVideo);
        // New rows replace the grid contents; a reset passes null to clear them.
        mAdapter.swapCursor(cursor);

    }

    @Override
    public void onAlbumMediaReset() {
        Log.d(TAG, "onAlbumMediaReset() called");
        mAdapter.swapCursor(null);
    }

    @Override
    public void onDestroy() {
        // Releases both loaders when the page goes away.
        if (albumMediaCollection != null) {
            albumMediaCollection.onDestroy();
        }
        if (albumCollection != null) {
            albumCollection.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClicked(Item item) {
        if (item == null) return;
        // At 100 picks a toast is shown and nothing is added.
        if (selectItems.size() >= 100) {
            ToastUtil.showMessage("已选到最大数量");
            return;
        }
        String path = PathUtils.getPath(getActivity(), item.getContentUri());
        // A missing file has length 0, so missing or empty files are rejected with a toast instead
        // of being added.
        if (new File(path).length() > 0) {
            selectItems.add(item);
            if (addListener != null)
                addListener.addItem(item, isVideo, true);
            updateTv();
            selectRc.scrollToPosition(mPicAdapter.getItemCount() - 1);
            mPicAdapter.notifyDataSetChanged();
        } else {
            if (isVideo) {
                ToastUtil.showMessage("选择的视频文件，已经丢失，文件不可用");
            } else {
                ToastUtil.showMessage("选择的图片文件，已经丢失,文件不可用");
            }
        }
    }

    /**
     * Refreshes the count text and shows a red button when something is picked, gray when nothing
     * is.
     */
    private void updateTv() {
        tvPicNum.setText(getShowText(selectItems));
        if (ListUtil.isNotEmpty(selectItems)) {
            tvOption.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.minivideo_round_red_solid));
        } else tvOption.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.minivideo_round_gray_solid));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_option) {
            ArrayList<String> filePaths = new ArrayList<>();
            // Nothing happens with no picks.
            if (ListUtil.isEmpty(selectItems)) return;
            for (Item item : selectItems) {
                String path = PathUtils.getPath(getActivity(), item.getContentUri());
                filePaths.add(path);
            }
            // Pictures need at least two paths; a single video is accepted, while one photo only
            // gets a toast.
            if (!isVideo && filePaths.size() < 2) {
                ToastUtil.showMessage("最少选择两张图片");
                return;
            }
            if (isVideo)
                MiniCutActivity.goToCutAct(getActivity(), filePaths, null);
            else MiniEditActivity.goToEdit(getActivity(), filePaths, null, 0L, 0L);
        }
    }

    public void setAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    /**
     * isAdd is true for a grid pick and false for a strip removal; isVideo tells the host which of
     * its lists to change.
     */
    public interface AddListener {
        void addItem(Item item, boolean isVideo, boolean isAdd);
    }
}
