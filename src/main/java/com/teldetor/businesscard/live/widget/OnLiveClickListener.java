/*
 * Per-item click handler for a live list. In selection mode it toggles the item's selection;
 * otherwise it opens a preview or detail screen. Clicks are ignored while
 * StreamingFragment.RUNNING or BaseViceFragment.RUNNING is set, and the second case also shows a
 * toast. In selection mode it flips the item's flag and checkbox image, recounts the selected
 * items in the shared list, and reports the sum to the listener.
 */
package com.teldetor.businesscard.live.widget;

import android.view.View;
import android.widget.ImageView;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.streaming.StreamingFragment;
import com.teldetor.businesscard.live.streaming.ui.BaseViceFragment;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.mobilecard.R;

import java.util.List;
import java.util.Map;

public class OnLiveClickListener implements View.OnClickListener {

    private SimpleActivity mCon;
    private List<LiveBean> mData;
    private String mGroupId;
    private LiveBean mLive;
    private boolean showCheckBox;
    private String mFollowerId;
    private boolean isCombine;
    private SelectSumListener mListener;

    public interface OnConferenceLeaveListener {
        Map<String, Integer> onLeave();
    }

    public interface SelectSumListener {
        void setSelectSum(int count);
    }


    public OnLiveClickListener(SimpleActivity con, List<LiveBean> data, String groupId, LiveBean item, String followerId,
                               boolean showCheckBox, boolean isCombine) {
        mCon = con;
        mData = data;
        mGroupId = groupId;
        mLive = item;
        mFollowerId = followerId;
        this.showCheckBox = showCheckBox;
        this.isCombine = isCombine;
    }

    public void setSelectSumListener(SelectSumListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (StreamingFragment.RUNNING || mLive == null) {
            return;
        }
        if (BaseViceFragment.RUNNING) {
            ToastUtil.showMessage("你正在与主播连线，请先结束连线");
            return;
        }
        if (showCheckBox) {
            // In combine mode, items whose source is not editable cannot be toggled, so clicks on
            // them do nothing.
            if (isCombine && !LiveBean.isEditable(mLive.liveSource)) {
                return;
            }
            ImageView imageView = (ImageView) v.findViewById(R.id.checkbox_round_btn);
            // The image state is set from the old flag before the flag is flipped, so the view and
            // the data end up equal. For example, an unselected item becomes selected in both.
            if (mLive.isSelected) {
                imageView.setSelected(false);
            } else {
                imageView.setSelected(true);
            }
            mLive.isSelected = !mLive.isSelected;
            // The sum is recounted over the whole shared list on each click instead of being
            // adjusted, so selections made through other items' listeners are included. mListener
            // must be set before selection mode is used.
            int sum = 0;
            for (LiveBean live : mData) {
                if (live.isSelected) {
                    sum++;
                }
            }
            mListener.setSelectSum(sum);
            return;
        }
        // Outside selection mode, items in preview state open the preview screen. Every other item
        // opens the detail screen, which also receives the video size.
        if (LiveBean.isPreview(mLive.liveState)) {
            LivePreviewDetail.start(mCon, mGroupId, mLive.id, mFollowerId);
        } else {
            LiveDetailActivity.start(mCon, mGroupId, mLive.id, mFollowerId, mLive.videoSize);
        }
    }
}
