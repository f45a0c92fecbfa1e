/*
 * Hosts a media picker with a video tab and a picture tab: tapping a tab label swaps a new
 * MiniPicSelectFragment into pic_container, and on the picture tab further taps toggle an album
 * list (MiniAlbumSelectFragment) in pic_album_container. Two selection lists, one per media type,
 * live here. They survive tab switches because each new child receives the current list and
 * reports every add and removal back through AddListener. An RxBus event whose code equals
 * MiniPicSelectFragment's class name sets a flag, and the next visible onResume rebuilds the video
 * tab. onActivityCreated must run before any click, since it binds the views and opens the video
 * tab.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.imgeselector.filter.SizeFilter;
import com.teldetor.mobilecard.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择
 */

public class MiniPhotoSelectFragment extends BaseFragment implements View.OnClickListener, MiniAlbumSelectFragment.AlbumListener {

    /**
     * Inflated once and kept, so a repeated onCreateView returns the same view; onActivityCreated
     * looks up all children from it.
     */
    private View root;

    private ImageView ivBack;
    private TextView tvVideo, tvPic;
    /**
     * True while the album list is visible; decides whether a tap on the picture label hides or
     * shows it, and which arrow icon is drawn.
     */
    private boolean isAlumFragmentShow;
    private FrameLayout albumContainer;
    private FrameLayout picContainer;
    private MiniAlbumSelectFragment miniAlbumSelectFragment;
    /**
     * Album last picked in the album list; null until one is picked, in which case the picture
     * child loads its default album.
     */
    private Album mCurrentAlbum;
    private ImageView ivArrow;

    public static MiniPhotoSelectFragment newInstance() {
        Bundle args = new Bundle();
        MiniPhotoSelectFragment fragment = new MiniPhotoSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private List<Fragment> mFragments = new ArrayList<>();

    private static final String TAG = MiniPhotoSelectFragment.class.getSimpleName();
    private boolean isVideo = true;
    /**
     * Same string the event subscription compares each event code against.
     */
    public static final String REFRESH_DATA = MiniPicSelectFragment.class.getName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.minivideo_photo_select_fragment, container, false);
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvVideo = root.findViewById(R.id.tv_video);
        tvPic = root.findViewById(R.id.tv_pic);
        ivBack = root.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        albumContainer = root.findViewById(R.id.pic_album_container);
        picContainer = root.findViewById(R.id.pic_container);
        ivArrow = root.findViewById(R.id.iv_arrow);

        tvPic.setOnClickListener(this);
        tvVideo.setOnClickListener(this);

        // Opening on the video tab hides the album container and installs the first child page.
        changeToVideo();
        registEvent();
    }

    private void registEvent() {
        // Dropping any earlier subscription keeps repeated onActivityCreated calls from stacking
        // listeners.
        if (eventDisposable != null) eventDisposable.dispose();
        eventDisposable = RxBus.getDefault().toObservable(Event.class).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (event != null && event.code.equals(MiniPicSelectFragment.class.getName())) {
                    // Only marks the page for refresh while attached; the rebuild itself waits for
                    // onResume.
                    if (isAdded())
                        refreshData();
                }
            }
        });
    }

    private boolean refreshView;
    private Disposable eventDisposable;

    private void refreshData() {
        refreshView = true;
    }

    private void initAlbumFragment() {
        // Sets Matisse up for images before a fresh album list is created.
        Matisse.from(getActivity())
                .choose(MimeType.ofImage())
                .addFilter(new SizeFilter())
                .showSingleMediaType(true)
                .imageEngine(new PicassoEngine());
        // The old album fragment is removed and the container cleared, so each show builds a new
        // list instead of stacking fragments.
        if (null != miniAlbumSelectFragment) {
            getChildFragmentManager().beginTransaction()
                    .remove(miniAlbumSelectFragment)
                    .commitAllowingStateLoss();
            miniAlbumSelectFragment = null;
            albumContainer.removeAllViews();
        }
        miniAlbumSelectFragment = MiniAlbumSelectFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .add(R.id.pic_album_container, miniAlbumSelectFragment)
                .commitAllowingStateLoss();
        // The album list reports the picked album back through selectAlbum.
        miniAlbumSelectFragment.setAlbumListener(this);
    }

    private void changeFragment(Album album) {

        Matisse.from(getActivity())
                .choose(isVideo ? MimeType.ofVideo() : MimeType.ofImage())
                .addFilter(new SizeFilter())
                .showSingleMediaType(true)
                .imageEngine(new PicassoEngine());
        // The child gets the list for the current tab, so earlier picks of that type reappear; the
        // listener below keeps this fragment's lists in step with the child's changes.
        MiniPicSelectFragment picSelectFragment = MiniPicSelectFragment.newInstance(isVideo, album, isVideo ? videoSelectItems : picSelectItems);
        picSelectFragment.setAddListener(new MiniPicSelectFragment.AddListener() {
            @Override
            public void addItem(Item item, boolean isVideo, boolean isAdd) {
                if (isVideo) {
                    if (isAdd)
                        videoSelectItems.add(item);
                    else videoSelectItems.remove(item);
                } else {
                    if (isAdd)
                        picSelectItems.add(item);
                    else picSelectItems.remove(item);
                }
            }
        });
        // Replace, not add, so pic_container holds one child page at a time.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.pic_container, picSelectFragment, MiniPicSelectFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private ArrayList<Item> videoSelectItems = new ArrayList<>();
    private ArrayList<Item> picSelectItems = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.tv_video) {
            changeToVideo();
        } else if (v.getId() == R.id.tv_pic) {
            // From the video tab the first tap only switches to pictures; later taps toggle the
            // album list.
            if (isVideo) changeToImage();
            else {
                if (isAlumFragmentShow)
                    hideAlbumFragment();
                else showAlbumFragment();
            }
            // Arrow points down while the album list is hidden and up while it is shown.
            ivArrow.setImageResource(!isAlumFragmentShow ? R.drawable.minivideo_pic_arrow_now_down : R.drawable.minivideo_pic_arrow_now_up);
        }
        // Runs after every click, including back: the active tab label is white, the other uses
        // the unfocused color.
        tvPic.setTextColor(ContextCompat.getColor(getActivity(), isVideo ? R.color.minivideo_select_text_unfocus : com.teldetor.base.R.color.white));
        tvVideo.setTextColor(ContextCompat.getColor(getActivity(), !isVideo ? R.color.minivideo_select_text_unfocus : com.teldetor.base.R.color.white));
    }

    private void changeToImage() {
        isVideo = false;
        // Reopens the last picked album, or the child's default when none was picked.
        changeFragment(mCurrentAlbum);
    }

    private void changeToVideo() {
        isVideo = true;
        // The album list belongs only to the picture tab.
        hideAlbumFragment();
        changeFragment(null);
    }

    private void showAlbumFragment() {
        isAlumFragmentShow = true;
        initAlbumFragment();
        albumContainer.setVisibility(View.VISIBLE);
    }

    private void hideAlbumFragment() {
        isAlumFragmentShow = false;
        albumContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void selectAlbum(Album album, Cursor cursor, int position) {
        // The album list is only reachable on the picture tab with the list shown, so this click
        // hides it and updates the arrow and colors before the chosen album loads.
        tvPic.performClick();
        mCurrentAlbum = album;
        changeFragment(album);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pages shown and hidden by user-visible hint get onResume when they become visible while
        // resumed, so a pending refresh is applied then.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared even on the picture tab, where no rebuild happens.
        if (getUserVisibleHint() && refreshView) {
            if (isVideo)
                changeToVideo();
            refreshView = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Ends the RxBus subscription made in registEvent.
        if (eventDisposable != null) eventDisposable.dispose();
        super.onDestroy();
    }
}
