/*
 * Fragment for one live monitor channel whose manage icon opens ChannelManageActivity for that
 * channel. newInstance stores the group id and a MonitorBean in the arguments, and onViewCreated
 * reads them back. The click handler then passes the bean's serial, channel number and channel
 * name along with the group id.
 */
package com.teldetor.businesscard.monitor.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.mobilecard.R;

public class LiveMonitorFragment extends BaseFragment {

  private String mGroupId;
  private MonitorBean mMonitorBean;

  public static LiveMonitorFragment newInstance(String groupId, MonitorBean bean) {
    LiveMonitorFragment fragment = new LiveMonitorFragment();
    Bundle b = new Bundle();
    b.putString("extra_circle_id", groupId);
    b.putParcelable("extra_bean", bean);
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    // Layout that must contain img_manage for the click handler below to have a source.
    return R.layout.monitor_live_fragment;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // These fields are filled only once the view exists; the click handler depends on them being
    // set by then.
    mGroupId = getArguments().getString("extra_circle_id");
    mMonitorBean = getArguments().getParcelable("extra_bean");
  }

  @OnClick(R.id.img_manage)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.img_manage:
        // The bean comes straight from the arguments, so a null bean passed to newInstance makes
        // these field reads throw.
        ChannelManageActivity.start(getActivity(), mGroupId,
            mMonitorBean.deviceSerial,
            mMonitorBean.channelNo,
            mMonitorBean.channelName);
        break;
    }
  }
}
