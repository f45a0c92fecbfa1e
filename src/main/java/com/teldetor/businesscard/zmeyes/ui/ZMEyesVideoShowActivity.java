/*
 * Shows the recorded video pieces of one live entry for a given date in a grid, and plays the
 * chosen piece in a player fragment above the grid. onCreate inflates the layout and finds the
 * views, then initData does the rest: it sizes the player area to 16:9 of the screen width, reads
 * the extras that start put into the Intent, adds the player and builds mediaBean, then calls
 * getData. The getData callback fills the adapter and loads the first playable piece; item clicks
 * load other pieces into the same shared mediaBean. switchWindow flips between a portrait view
 * with the grid and a fullscreen landscape player.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.listener.LiveDetailEventListener;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.view.ZMVerticalVideoPlayerFragment;
import com.teldetor.businesscard.player_v2.view.ZMVideoPlayerFragment;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoPiceBean;
import com.teldetor.businesscard.zmeyes.ui.adapter.ZMEyesVideoShowAdapter;
import com.teldetor.businesscard.zmeyes.utils.ZMEyesActionUtil;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ZMEyesVideoShowActivity extends BaseActivity implements LiveDetailEventListener {

    private GridView gridViewContent;
    private ZMEyesVideoShowAdapter adapter;

    private LinearLayout linearContent;
    private FrameLayout layoutPlayer;
    private ZMVideoPlayerFragment videoPlayerFragment;

    private RefreshLayout refreshLayout;
    private TextView textLiveTime;
    /**
     * Built once from the live entry and its group, then reused: each chosen piece overwrites its
     * liveBean id, state and URL. It stays null when the group lookup finds nothing, and then no
     * piece is ever played.
     */
    private MediaBean mediaBean;
    /**
     * The piece currently highlighted in the grid, kept so its selected flag can be cleared when
     * another piece is tapped.
     */
    private ZMEyesVideoPiceBean selectedVideoPiceBean = null;

    private LiveBean mLiveBean;
    private String mFollowerId;
    private String date;

    /**
     * The portrait player height, kept so switchWindow can restore it when leaving landscape.
     */
    private int mPlayerHeight;

    /**
     * The extra keys must match the ones initData reads: "LiveBean", "extra_follower" and
     * "extra_string".
     */
    public static void start(Activity activity, LiveBean liveBean, String date, String followerId) {
        Intent intent = new Intent(activity, ZMEyesVideoShowActivity.class);
        intent.putExtra("LiveBean", liveBean);
        intent.putExtra("extra_follower", followerId);   // 跟随者
        intent.putExtra("extra_string", date);
        activity.startActivity(intent);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmeyes_video_show);
        initView();
        initData();
    }

    private void initView() {
        gridViewContent = findViewById(R.id.gridview_content);
        refreshLayout = findViewById(R.id.refresh_content);
        textLiveTime = findViewById(R.id.text_live_time);
        layoutPlayer = findViewById(R.id.frame_content_zme);
        linearContent = findViewById(R.id.linear_content);
    }

    private void initData() {
        // Divides before multiplying, so the result is rounded down to a multiple of 9: a
        // 1080-pixel width gives 67 * 9 = 603 rather than 607.5.
        mPlayerHeight = (Mobile.SCREEN_WIDTH / 16) * 9;
        RelativeLayout.LayoutParams que = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mPlayerHeight);
        layoutPlayer.setLayoutParams(que);

        adapter = new ZMEyesVideoShowAdapter(getBaseContext(), new ArrayList<>());
        gridViewContent.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(false);
        // A refresh refetches only when both the live entry and the date are known. Otherwise it
        // finishes at once so the indicator does not stay visible.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (mLiveBean != null && StringUtil.isNotEmpty(date)) {
                    getData();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            mLiveBean = (LiveBean) intent.getParcelableExtra("LiveBean");
            date = intent.getStringExtra("extra_string");
            if (StringUtil.isNotEmpty(date)) {
                // Turns an eight-character value such as "abcdefgh" into "abcd-ef-gh". A value
                // shorter than six characters makes the second insert throw
                // StringIndexOutOfBoundsException.
                StringBuffer stringBuffer = new StringBuffer(date);
                stringBuffer.insert(4, "-");
                stringBuffer.insert(7, "-");
                textLiveTime.setText("监控时间段: " + stringBuffer.toString());
            }

            mFollowerId = intent.getStringExtra("extra_follower");

            // The player and the first fetch both depend on the live entry, and getData
            // dereferences mLiveBean, so none of this runs without it.
            if (mLiveBean != null) {
                videoPlayerFragment = new ZMVerticalVideoPlayerFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_content_zme, videoPlayerFragment)
                        .commit();
                videoPlayerFragment.setStopLiveBtnEnable(false);
                videoPlayerFragment.setBackBtnEnable(true);

                // Looks up the group by the live entry's bizId. If no group record exists,
                // mediaBean stays null and both fetched and tapped pieces only update the grid.
                GroupProfileBean groupBean = new GroupDaoImpl().findGroupById(mLiveBean.bizId);
                if (groupBean != null) {
                    mediaBean = MediaBean.getMediaBean(mLiveBean, groupBean);
                }

                getData();
            }
        }

        gridViewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZMEyesVideoPiceBean bean = (ZMEyesVideoPiceBean) parent.getAdapter().getItem(position);
                // State 1 pieces are played and state 2 shows an "invalid piece" toast. Any other
                // state is ignored.
                if (bean.getState() == 1) {
                    if (bean != null) {
                        // Clears the previous highlight before marking the new one, so only one
                        // piece is flagged. notifyDataSetChanged then redraws the grid.
                        if (selectedVideoPiceBean != null) {
                            selectedVideoPiceBean.setSelected(false);
                        }
                        bean.setSelected(true);
                        selectedVideoPiceBean = bean;
                        adapter.notifyDataSetChanged();
                    }
                    if (bean != null) {
                        if (mediaBean != null) {
                            // parseInt throws NumberFormatException if the piece's live id is not
                            // numeric.
                            mediaBean.liveBean.id = Integer.parseInt(bean.getLiveId());
                            mediaBean.liveBean.liveState = 4;
                            mediaBean.liveBean.url = bean.getPlaybackUrl();
                            mediaBean.canWatch = true;

                            if (videoPlayerFragment != null) {
                                videoPlayerFragment.setMediaBean(mediaBean, false);
                            }
                        }
                    }
                } else if (bean.getState() == 2) {
                    ToastUtil.showMessage("该片段无效!");
                }
            }
        });
    }

    private void getData() {
        // The live id is sent as a string and the date is passed unformatted, as it came from the
        // Intent.
        ZMEyesActionUtil.getInstance().getZMEyesVideoPice(mLiveBean.bizId, mLiveBean.id + "", date, new ResponseObserver<Result<List<ZMEyesVideoPiceBean>>>() {
            @Override
            public void onSuccess(Result<List<ZMEyesVideoPiceBean>> result) {
                if (result != null && result.data != null) {
                    // Replaces the grid contents, marking the first piece selected. That piece, if
                    // playable, is then loaded into the player automatically.
                    adapter.notifyData(result.data);
                    if (result.data.size() > 0) {
                        ZMEyesVideoPiceBean piceBean = result.data.get(0);
                        selectedVideoPiceBean = piceBean;
                        if (piceBean != null && piceBean.getState() == 1) {
                            if (mediaBean != null) {
                                mediaBean.liveBean.id = Integer.parseInt(piceBean.getLiveId());
                                mediaBean.liveBean.liveState = 4;
                                mediaBean.liveBean.url = piceBean.getPlaybackUrl();
                                mediaBean.liveBean.pic = piceBean.getPic();
                                mediaBean.canWatch = true;

                                if (videoPlayerFragment != null) {
                                    videoPlayerFragment.setMediaBean(mediaBean, false);
                                }
                            }
                        }
                    }
                }
                // The base observer's success handling runs after the grid and player have been
                // updated.
                super.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                super.onFailure(code, errorMsg);
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh indicator when the request completes, for both the
                // initial fetch and a refresh.
                refreshLayout.finishRefresh();
                super.onFinish();
            }
        });
    }

    @Override
    public void joinGroup() {

    }

    @Override
    public void showEdit(int liveId) {

    }

    /**
     * The branch is chosen from the requested orientation, not the physical one, and windowFeature
     * is not read. Any requested orientation other than landscape or portrait leaves the window
     * unchanged.
     */
    @Override
    public void switchWindow(int windowFeature) {
        switch (getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                // Going back to portrait drops fullscreen, restores the stored 16:9 height and
                // shows the content list again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                RelativeLayout.LayoutParams que = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, mPlayerHeight);
                layoutPlayer.setLayoutParams(que);
                linearContent.setVisibility(View.VISIBLE);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                // Reuses the que variable declared in the landscape case, which is legal because
                // all cases of the switch share one scope.
                que = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutPlayer.setLayoutParams(que);
                linearContent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Always returns null, so a listener caller cannot look up live entries through this screen.
     */
    @Override
    public LiveBean getLiveById(int liveId) {
        return null;
    }
}
