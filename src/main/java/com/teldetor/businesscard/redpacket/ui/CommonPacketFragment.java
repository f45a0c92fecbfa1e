/*
 * Shows the form for sending a fixed-amount red packet to a group. The user enters a per-packet
 * amount and a count, may pick a cover image, and taps send. Two text watchers keep mPacketNum,
 * mPacketSum and the shown total in step with the inputs and tint the send button. When an image
 * is chosen, it is first uploaded through PacketPresenterImpl, whose success comes back as
 * uploadAdvCover and calls send with the image URL; without an image, send runs at once and hands
 * the parameters to PacketHelper.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.utils.PayEidtUtil;
import com.teldetor.businesscard.redpacket.consts.PacketConsts;
import com.teldetor.businesscard.redpacket.presenter.impl.PacketPresenterImpl;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonPacketFragment extends BaseFragment implements SendPacketView{
    @BindView(R.id.tv_rp_sum)
    TextView mTvRpSum;
    @BindView(R.id.ed_rp_sum)
    EditText mEdRpSum;
    @BindView(R.id.ed_rp_num)
    EditText mEdRpNum;
    @BindView(R.id.ed_intro)
    EditText mEdIntro;
    @BindView(R.id.tv_add_picture)
    TextView mTvAddPicture;
    @BindView(R.id.image_adv)
    GYImageView mImageAdv;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_send_rp)
    TextView mTvSendRp;
    @BindView(R.id.layout_picture)
    ConstraintLayout mLayoutPicture;
    Unbinder unbinder;

    /**
     * Set from the count and amount inputs on each edit, and 0 when an input is blank.
     */
    private int mPacketNum;
    private double mPacketSum;
    /**
     * Local path of the chosen cover image. It is null when no image has been chosen or after the
     * close button clears it.
     */
    private String mPath;

    /**
     * Created in onViewCreated and bound to this fragment as its SendPacketView.
     */
    private PacketPresenterImpl mPacketPresenter;

    /**
     * Factory that attaches an empty argument bundle.
     */
    public static CommonPacketFragment newInstance(){
        CommonPacketFragment f=new CommonPacketFragment();
        Bundle args=new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_rp_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so initView can use the bound fields and
        // upload callbacks have a view to reach.
        mPacketPresenter=new PacketPresenterImpl();
        mPacketPresenter.bindView(this);
        initView();
    }

    private void initView(){
        mEdRpSum.requestFocus();
        // Formats with at most two decimals and a dot separator whatever the device locale. For
        // example, 3 × 1.5 shows as 4.5 and 3 × 0.333 as 1. The shown text is later sent as
        // totalPrice.
        final DecimalFormat df=new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
     mTvRpSum.setText(getString(R.string.single_redpacket_money));
     PayEidtUtil.setPricePoint(mEdRpSum, 4);
     PayEidtUtil.setPricePoint(mEdRpNum, 4);

     mEdRpSum.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
             // Both inputs are read again on every edit, so the watchers on the two fields produce
             // the same state. For example, count 3 and amount 2.5 give a total of 7.5 and the
             // strong red button.
             if (StringUtil.isNotBlank(mEdRpNum.getText().toString())){
                 mPacketNum=Integer.parseInt(mEdRpNum.getText().toString());
             }else{
                 mPacketNum=0;
             }
             if (StringUtil.isNotBlank(mEdRpSum.getText().toString())){
                 mPacketSum=Double.parseDouble(mEdRpSum.getText().toString());
             }else{
                 mPacketSum=0;
             }
             mTvMoney.setText(df.format(mPacketNum*mPacketSum));
             // Both values must be positive for the strong background, which matches the check in
             // onViewClicked before sending.
             if (mPacketNum>0&&mPacketSum>0){
                 mTvSendRp.setBackgroundResource(R.drawable.bg_round_red);
             }else {
                 mTvSendRp.setBackgroundResource(R.drawable.bg_round_light_red);
             }
         }
     });
        // Does the same recomputation as the amount watcher, so an edit in either field updates
        // the total.
        mEdRpNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isNotBlank(mEdRpNum.getText().toString())) {
                    mPacketNum = Integer.parseInt(mEdRpNum.getText().toString());
                }else{
                    mPacketNum=0;
                }
                if (StringUtil.isNotBlank(mEdRpSum.getText().toString())) {
                    mPacketSum = Double.parseDouble(mEdRpSum.getText().toString());
                }else{
                    mPacketSum=0;
                }
                mTvMoney.setText(df.format(mPacketSum * mPacketNum));
                if (mPacketSum>0&&mPacketNum>0){
                    mTvSendRp.setBackgroundResource(R.drawable.bg_round_red);
                }else {
                    mTvSendRp.setBackgroundResource(R.drawable.bg_round_light_red);
                }
            }
        });
    }

    @OnClick({R.id.tv_add_picture, R.id.tv_change_picture, R.id.image_close, R.id.tv_send_rp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_picture:
            case R.id.tv_change_picture:
            // Both picture buttons open the same picker. Its results arrive in HandlerCallBack,
            // which accepts request codes 2 and 4.
            PacketHelper.showPickDialog(getActivity(), 4, 1, mHandlerCallBack);
                break;
            case R.id.image_close:
                // Clearing mPath makes the next send skip the upload. The preview image itself is
                // only hidden.
                mPath = null;
                mTvAddPicture.setVisibility(View.VISIBLE);
                mLayoutPicture.setVisibility(View.GONE);
                break;
            case R.id.tv_send_rp:
                // Send does nothing unless the count and the amount are both positive. The !(x >
                // 0) form also rejects a NaN amount.
                if (mPacketNum<=0||!(mPacketSum>0)){
                    break;
                }
                // With a picture, sending waits for the upload and resumes in uploadAdvCover.
                // Otherwise it sends at once, passing an empty string as the photo.
                if (StringUtil.isNotBlank(mPath)){
                    ImageBean bean=new ImageBean();
                    bean.setPath(mPath);
                    mPacketPresenter.uploadAdvCover(bean);
                }else{
                    send("");
                }
                break;
        }
    }

    @Override
    public void uploadAdvCover(String path) {
        send(path);
    }
/**
 * totalPrice comes from the displayed total instead of being computed again, so it keeps the
 * two-decimal formatting; 4 packets of 2.505 send "10.02". An empty memo falls back to the field's
 * hint text. The host must be a SendPacketActivity, because mGroupId is read through a cast twice.
 */
private void send(String path){
    Map<String,String> params=new HashMap<>();
    params.put("circleId", ((SendPacketActivity) getActivity()).mGroupId);
    params.put("photo",path);
    params.put("totalCount",""+mPacketNum);
    params.put("totalPrice",mTvMoney.getText().toString());
    if (StringUtil.isNotEmpty(mEdIntro.getText().toString())) {
        params.put("memo", mEdIntro.getText().toString());
    }else{
        params.put("memo", mEdIntro.getHint().toString());
    }
    params.put("typeCode", PacketConsts.PACKET_OF_ORDINARY);
    PacketHelper.sendPacket(params,getActivity(),((SendPacketActivity)getActivity()).mGroupId);
}
    /**
     * Holds this fragment only weakly, so a picker result that arrives after the fragment is gone
     * is dropped.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(CommonPacketFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields and click handler to the inflated layout, and keeps the
        // Unbinder that onDestroyView releases.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the view fields, so code that touches them belongs between onCreateView and
        // onDestroyView.
        unbinder.unbind();
    }

    /**
     * Static, with a weak reference, so the callback handed to the picker library does not keep
     * the fragment alive.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<CommonPacketFragment> act;

        private HandlerCallBack(CommonPacketFragment activity) {
            act = new WeakReference<>(activity);
        }

        @Override
        public void onHanlderSuccess(int reqeust, List<PhotoInfo> resultList) {
            if (act == null) {
                return;
            }
            CommonPacketFragment base = act.get();
            if (base == null) {
                return;
            }

            // Only request codes 2 and 4 are handled, and only the first photo of a non-empty
            // result is used.
            if (reqeust == 2 || reqeust == 4) {
                if (ListUtil.isNotEmpty(resultList)) {
                    PhotoInfo photoInfo = resultList.get(0);
                    base.confirmPreview(photoInfo.getPhotoPath());
                }
            }
        }

        @Override
        public void onHanlderFailure(int i, String s) {
        }
    }

    /**
     * Blank paths are ignored. Otherwise the path is stored for upload, and the preview replaces
     * the add-picture button.
     */
    private void confirmPreview(String path) {
        if (StringUtil.isNotBlank(path)) {
            mPath = path;
            mTvAddPicture.setVisibility(View.GONE);
            mLayoutPicture.setVisibility(View.VISIBLE);
            mImageAdv.setImage(path);
        }
    }
}
