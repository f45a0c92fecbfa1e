/*
 * View callback that receives a list of LiveBean items and a list of MiniVideoBean items together
 * in one call.
 */
package com.teldetor.businesscard.minivideo.upload.ui;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;

import java.util.List;

/**
 * Describe：上传视图
 */

public interface UploadView extends BaseView{
    void getUploadDataList(List<LiveBean> list,List<MiniVideoBean> miniVideoBeanList);
}
