/*
 * Lists a circle's stored mini-video uploads. The circle id comes from the extra_id extra; the
 * screen binds to UploadMiniVideoService and asks MiniVideoPresenterDaoImpl to load stored data,
 * which returns through getUploadDataList into lists shared with UploadAdapter. Back or the left
 * button reopens the group detail screen, and destroy releases the binder and unbinds.
 */
package com.teldetor.businesscard.minivideo.upload.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.presenter.impl.MiniVideoPresenterDaoImpl;
import com.teldetor.businesscard.minivideo.upload.ui.adapter.UploadAdapter;
import com.teldetor.businesscard.minivideo.utils.UploadMiniVideoService;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class MiniVideoUploadActivity extends BaseActivity implements UploadView {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_upload_null)
    public TextView mTvUploadNull;
    //service
    public UploadMiniVideoService.MiniBind mBinder;
    private UploadAdapter mUploadAdapter;
    /**
     * The same list instances are handed to UploadAdapter, so filling them and calling
     * notifyDataSetChanged is how rows appear; they are appended to, never replaced.
     */
    private List<MiniVideoBean> mVideoBeanList;
    private List<LiveBean> mLiveBeanList;
    public String progress;
    private String mCircleId;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // mBinder stays null until this runs, so code reading it must handle the unconnected
            // case; the adapter is refreshed so rows can be redrawn once the binder exists.
            mBinder = (UploadMiniVideoService.MiniBind) service;

            if (mUploadAdapter != null) {
                mUploadAdapter.notifyDataSetChanged();
            }
            }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load);
        mCircleId = getIntent().getStringExtra("extra_id");
        //bind
        Intent intent = new Intent(this, UploadMiniVideoService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, for as long as this binding
        // lasts.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
        MiniVideoPresenterDaoImpl presenter = new MiniVideoPresenterDaoImpl();
        presenter.bindView(this);
        // initView runs before the load request so the lists and adapter exist by the time
        // getUploadDataList is called.
        initView();
        presenter.getVideoDataFromDao(mCircleId);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mVideoBeanList = new ArrayList<>();
        mLiveBeanList = new ArrayList<>();
        mUploadAdapter = new UploadAdapter(this, mVideoBeanList, mLiveBeanList);
        mRecyclerview.setAdapter(mUploadAdapter);
    }


    @OnClick(R.id.left_button)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to GroupDetailActivity for the same circle rather than to the screen
        // below, then closes this one.
        GroupDetailActivity.start(this, mCircleId);
        finish();
    }


    @Override
    public void getUploadDataList(List<LiveBean> liveBeanList, List<MiniVideoBean> videoBeanList) {
        // Live beans are added only when present; results from repeated calls accumulate in the
        // lists.
        if (ListUtil.isNotEmpty(liveBeanList)) {
            mLiveBeanList.addAll(liveBeanList);
        }
        mVideoBeanList.addAll(videoBeanList);
        mUploadAdapter.notifyDataSetChanged();
    }
    /**
     * Stores groupId under extra_id, the key onCreate reads as the circle id.
     */
    public static void intoUpload(Context context,String groupId){
        Intent intent = new Intent(context, MiniVideoUploadActivity.class);
        intent.putExtra("extra_id",groupId);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binder call runs only if the service connected, while unbindService runs in either
        // case.
        if (mBinder != null) {
            mBinder.getUploading(null);
        }
        unbindService(mServiceConnection);
    }

}
