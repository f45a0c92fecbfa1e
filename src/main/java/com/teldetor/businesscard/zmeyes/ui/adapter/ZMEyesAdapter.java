/*
 * Binds camera devices into a selection list whose context must be a SecPrepareEyesActivity, since
 * both binding and taps cast to it. Binding writes a status label into each bean and draws one row
 * as selected: the row whose connect URL equals the public connectUrl field, which also turns the
 * host's next button red. A tap opens ZMEyesManageActivity and finishes the host when manage mode
 * is on. Otherwise it selects the device by storing its URL and redrawing every row. Devices busy
 * in another live of the same group first ask to end that live through a liveControl request.
 * Devices busy in another group only get a notice dialog.
 */
package com.teldetor.businesscard.zmeyes.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;
import com.teldetor.businesscard.zmeyes.ui.SecPrepareEyesActivity;
import com.teldetor.businesscard.zmeyes.ui.ZMEyesManageActivity;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class ZMEyesAdapter extends CommonAdapter<ZMEyesBean> {

    /**
     * Same list passed to the superclass; convert reads beans from it by adapter position.
     */
    private List<ZMEyesBean> data;
    private Context context;
    /**
     * Read at tap time, so calling the setter changes the next tap's behaviour even without a
     * redraw.
     */
    private boolean manageModel = false;
    /**
     * Compared with each busy device's group to choose between the "监控中" and "不能使用" labels. Taps
     * compare against the host's own mGroupId instead.
     */
    private String mGroupId;
    /**
     * -1 means no current live. A busy device whose liveId equals a value other than -1 only gets
     * the "no need to change" dialog.
     */
    private int mLiveId = -1;
    /**
     * URL of the selected device, null until a tap or a successful unbind sets it. Null-tolerant
     * StringUtil.equals compares it with every row's URL, so at most rows sharing one URL appear
     * selected.
     */
    public String connectUrl;

    public ZMEyesAdapter(Context context, @Nullable List<ZMEyesBean> data, String groupId) {
        super(R.layout.zm_eyes_item, data);
        this.data = data;
        this.context = context;
        this.mGroupId = groupId;
    }

    public void setmLiveId(int mLiveId) {
        this.mLiveId = mLiveId;
    }

    public void setManageModel(boolean manageModel) {
        this.manageModel = manageModel;
    }

    @Override
    protected void convert(ViewHolder holder, final ZMEyesBean zmEyesBean) {
        TextView tvCameraName = (TextView) holder.getView(R.id.tv_camera_name);
        TextView tvUrl = (TextView) holder.getView(R.id.tv_url);
        View layoutItem = holder.getView(R.id.layout_item);
        TextView mTvTitleName = (TextView) holder.getView(R.id.tv_title_name);
        ImageView mImageWifiIcon = (ImageView) holder.getView(R.id.image_wifi_icon);
        ImageView mImageArrow = (ImageView) holder.getView(R.id.image_arrow);
        LinearLayout mLinearUrl =  holder.getView(R.id.linear_url);

        if(zmEyesBean.isSupportWifi()){
            mImageWifiIcon.setVisibility(View.VISIBLE);
        }else {
            mImageWifiIcon.setVisibility(View.GONE);
        }

        //当前组 监控中才显示
        if (StringUtil.isNotEmpty(zmEyesBean.getStreamId()) && (zmEyesBean.getStatus() == 1 || zmEyesBean.getStatus() == 2)) {
            // The label is stored in the bean itself. Beans without a stream id, or with another
            // status, keep whatever name they already had. getGroupId must be non-null here
            // because equals is called on it.
            zmEyesBean.setStatueName("监控中");
            if (!zmEyesBean.getGroupId().equals(mGroupId)) {
                zmEyesBean.setStatueName("不能使用");
            }
        }

        tvCameraName.setText("设备名称：" + zmEyesBean.getName());
        tvUrl.setText("设备IP：" + zmEyesBean.getIp());

        // Only monitored rows append the title after a colon; every other row shows just the
        // label.
        if ("监控中".equals(zmEyesBean.getStatueName())) {
            mTvTitleName.setText(zmEyesBean.getStatueName() + ":" + zmEyesBean.getTitle());
        } else {
            mTvTitleName.setText(zmEyesBean.getStatueName());
        }

        int blue = context.getResources().getColor(R.color.lay_line);
        int red = context.getResources().getColor(R.color.theme_color_red);
        int font = context.getResources().getColor(R.color.font);
        // Captured at bind time. The colour check below reads this row's bean with it.
        final int position = holder.getAdapterPosition();

        // Selected row: red text and wifi icon, and the host's next button background set to red.
        if (StringUtil.equals(data.get(holder.getAdapterPosition()).getConnectUrl(), connectUrl)) {
            layoutItem.setSelected(true);
            mImageWifiIcon.setImageResource(R.drawable.icon_wifi_logo_red);
            tvUrl.setTextColor(red);
            mTvTitleName.setTextColor(red);
            tvCameraName.setTextColor(red);
            ((SecPrepareEyesActivity) context).mTvNext.setBackground(new ColorDrawable(red));
        } else {
            layoutItem.setSelected(false);
            mImageWifiIcon.setImageResource(R.drawable.icon_wifi_logo_gray);
            // An unselected device holding a stream id with status below 1 uses the lay_line
            // colour; all others use the font colour.
            if (StringUtil.isNotEmpty(data.get(position).getStreamId()) && data.get(position).getStatus()<1) {
                tvUrl.setTextColor(blue);
                mTvTitleName.setTextColor(blue);
                tvCameraName.setTextColor(blue);
            }else{
                tvUrl.setTextColor(font);
                mTvTitleName.setTextColor(font);
                tvCameraName.setTextColor(font);
            }
        }

        // Decision order: busy (has a stream id) with status 1 or 2, then busy with status 3, then
        // no stream id. A busy device with any other status does nothing on tap.
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //占线中的眼睛
                if (StringUtil.isNotEmpty(zmEyesBean.getStreamId())) {
                    //自己占用的 监控中、 与当前准备的一样
                    if (zmEyesBean.getStatus() == 1 || zmEyesBean.getStatus() == 2) {
                        // Same group as the host is preparing: manage, tell the user it is already
                        // in use, or offer to take it over. A different group only shows showTips.
                        if (StringUtil.equals(((SecPrepareEyesActivity) context).mGroupId, zmEyesBean.getGroupId())) {
                            if (manageModel) {
                                ZMEyesManageActivity.start(context,mGroupId, zmEyesBean, manageModel, "");
                                ((SecPrepareEyesActivity) context).finish();
                            } else {
                                //只有正在当前直播中使用时才提示不用更换，否则弹出解除绑定的提示框
                                if(zmEyesBean.getLiveId()==mLiveId&&mLiveId!=-1){
                                    // The device already serves the live this screen works on, so
                                    // there is nothing to switch; the dialog just closes.
                                    new ConfirmDialog((SecPrepareEyesActivity) context).setTitle("该掌门眼正在当前直播中使用，不用更换。")
                                            .setSingleButtonListener("我知道了", new ConfirmDialog.OnConfirmDialogClickListener() {
                                                @Override
                                                public void onClick(ConfirmDialog dialog, View view) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                }else {
                                    // Same group but another live, so the user must confirm ending
                                    // that live before the device can be selected.
                                    showUnbundleTips();
                                }
                            }
                        } else {
                            // Another group owns the device, so it cannot be selected here.
                            showTips();
                        }
                    }
                    //正常的眼睛
                    else if (zmEyesBean.getStatus() == 3) {
                        if (manageModel) {
                            ZMEyesManageActivity.start(context,mGroupId, zmEyesBean, manageModel, "");
                            ((SecPrepareEyesActivity) context).finish();
                        } else {
                            // Redrawing all rows is what clears the previous selection, since the
                            // highlight is recomputed from connectUrl in convert.
                            connectUrl = zmEyesBean.getConnectUrl();
                            notifyDataSetChanged();
                        }
                    }
                } else {
                    // Devices without a stream id are not busy and behave like status 3 ones.
                    if (manageModel) {
                        ZMEyesManageActivity.start(context,mGroupId, zmEyesBean, manageModel, "");
                        ((SecPrepareEyesActivity) context).finish();
                    } else {
                        connectUrl = zmEyesBean.getConnectUrl();
                        notifyDataSetChanged();
                    }
                }
            }

            //当前轮播在占用的眼睛
            private void showUnbundleTips() {
                // Nothing changes unless the user confirms. The request targets the live the
                // device is currently bound to, not mLiveId.
                new ConfirmDialog((SecPrepareEyesActivity) context).setTitle("该掌门眼监控已经在别的直播中使用，继续选择将结束原有直播")
                        .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                dialog.dismiss();
                                // The loading dialog stays up until either callback dismisses it.
                                final LoadingDialog loadingDialog = new LoadingDialog((Activity) context).setMessage("请稍后...").show();
                                // Uses the group and live id of the bean bound to this row.
                                new LiveProviderImpl().liveControl(zmEyesBean.getGroupId(), zmEyesBean.getLiveId(), 32)
                                        .bind(context)
                                        .subscribe(new ResponseObserver<Result<String>>() {

                                            // Once the other live has ended, the bean is marked
                                            // free (status 3, "未使用", empty title) and selected.
                                            // Later taps on it then take the status 3 branch.
                                            @Override
                                            public void onSuccess(Result<String> result) {
                                                super.onSuccess(result);
                                                loadingDialog.dismiss();
                                                connectUrl = zmEyesBean.getConnectUrl();
                                                zmEyesBean.setTitle("");
                                                zmEyesBean.setStatus(3);
                                                zmEyesBean.setStatueName("未使用");
                                                notifyDataSetChanged();
                                            }

                                            // On failure the selection and bean stay unchanged,
                                            // and the server message is shown as a toast.
                                            @Override
                                            public void onFailure(int code, String message) {
                                                super.onFailure(code, message);
                                                loadingDialog.dismiss();
                                                ToastUtil.showMessage(message);
                                            }
                                        });
                            }
                        }).show();
            }
        });
    }

    //眼睛已经被别人的轮播占用
    private void showTips() {
        // Informational only: the single button has no listener.
        new ConfirmDialog((Activity) context)
                .setSingleButtonListener("我知道了", null)
                .setTitle("此设备已被别的掌门号绑定，您不能使用").show();
    }
}
