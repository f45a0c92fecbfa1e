/*
 * Loads the locally stored mini-video upload records for a fixed set of states. It then looks up
 * the live records matching each record's liveId and hands both lists to the attached UploadView.
 * Both DAOs are created on first use and kept in fields for later calls.
 */
package com.teldetor.businesscard.minivideo.upload.presenter.impl;

import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOADING;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_COMPLETE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_FAILED;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_PAUSE;
import static com.teldetor.businesscard.upload.consts.UploadConsts.UPLOAD_WAIT;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.impl.LiveDaoImpl;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.presenter.MiniVideoPresenter;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadDaoImpl;
import com.teldetor.businesscard.minivideo.upload.ui.UploadView;

import java.util.List;

/**
 * <p>视频直播表示器实现</p>
 */

public class MiniVideoPresenterDaoImpl extends BasePresenterImpl<UploadView> implements MiniVideoPresenter {
    private MiniVideoUploadDaoImpl mMiniVideoUploadDao;
    private List<MiniVideoBean> mMiniVideoBeanList;
    private LiveDaoImpl mLiveDao;

    @Override
    public void getVideoDataFromDao(String type) {
        // The upload DAO is created only while no list has been stored yet; once a query has
        // stored a list, this branch is skipped and the existing DAO is reused.
        if (mMiniVideoBeanList == null) {
            mMiniVideoUploadDao = new MiniVideoUploadDaoImpl();
        }
        mMiniVideoBeanList = mMiniVideoUploadDao.findAllByState(UPLOAD_WAIT, UPLOAD_FAILED, UPLOAD_PAUSE, 10, UPLOADING, UPLOAD_COMPLETE);

        if (mLiveDao == null) {
            mLiveDao = new LiveDaoImpl();
        }
        // Collects each record's liveId, in list order, so that one lookup fetches all related
        // live records; an empty record list gives an empty id array.
        String[] strArr = new String[mMiniVideoBeanList.size()];
        for (int i = 0; i < mMiniVideoBeanList.size(); i++) {
            strArr[i] = mMiniVideoBeanList.get(i).liveId;
        }
        List<LiveBean> liveBeanList = mLiveDao.findBySids(strArr);
        // The view is called only when at least one live record matched; otherwise it receives
        // nothing, not even the upload records already loaded.
        if (ListUtil.isNotEmpty(liveBeanList)) {
            UploadView view = getView();
            view.getUploadDataList(liveBeanList, mMiniVideoBeanList);
        }
    }
}
