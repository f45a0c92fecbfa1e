/*
 * Collects a total amount, a packet count, an optional message and an optional cover picture for a
 * group red packet, then submits them. Two text watchers re-parse both inputs into mPacketSum and
 * mPacketNum on every edit and switch the send button between its bright and light backgrounds.
 * Picking a picture goes through PacketHelper's dialog and HandlerCallBack into confirmPreview,
 * which stores mPath. On send, a chosen picture is first handed to the presenter for upload, and
 * uploadAdvCover then calls send with the returned string. Without a picture, send runs at once
 * with an empty photo.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.utils.PayEidtUtil;
import com.teldetor.businesscard.redpacket.presenter.impl.PacketPresenterImpl;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SendPacketView so the presenter's upload result comes back through uploadAdvCover.
 */
public class GroupPacketFragment extends BaseFragment implements SendPacketView{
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
    private PacketPresenterImpl mPacketPresenter;
    /**
     * Local path of the chosen cover picture, or null when none is chosen or it was removed; a
     * non-blank value makes the send button upload before sending.
     */
    private String mPath;
    /**
     * Either watcher re-reads both fields into these values and uses 0 for a blank field, so an
     * edit in one field refreshes both.
     */
    private double mPacketSum;
    private int mPacketNum;
    /**
     * Holds the fragment only through a WeakReference, so a picker result that arrives after the
     * fragment is collected is dropped instead of reaching it.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);

    public GroupPacketFragment() {

    }


    /**
     * The arguments bundle is empty; the group id is read from the host activity at send time
     * instead.
     */
    public static GroupPacketFragment newInstance() {
        GroupPacketFragment fragment = new GroupPacketFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_rp_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created and bound before initView, so it exists before any tap can
        // reach the send button.
        mPacketPresenter = new PacketPresenterImpl();
        mPacketPresenter.bindView(this);
        initView();
    }

    private void initView() {
        mEdRpSum.requestFocus();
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
                // The count is re-read here as well because the button state depends on both
                // fields; e.g. sum "12.50" with count "3" gives mPacketSum 12.5, mPacketNum 3 and
                // the red background.
                if (StringUtil.isNotBlank(mEdRpNum.getText().toString())) {
                    mPacketNum = Integer.parseInt(mEdRpNum.getText().toString());
                } else {
                    mPacketNum = 0;
                }
                if (StringUtil.isNotBlank(mEdRpSum.getText().toString())) {
                    mPacketSum = Double.parseDouble(mEdRpSum.getText().toString());
                } else {
                    mPacketSum = 0;
                }
                // Only this watcher refreshes the amount label, which send later reads as
                // totalPrice; 12.5 shows as "12.5" and blank input shows "0.0".
                mTvMoney.setText("" + mPacketSum);
                if (mPacketSum > 0 && mPacketNum > 0) {
                    mTvSendRp.setBackgroundResource(R.drawable.bg_round_red);
                } else {
                    mTvSendRp.setBackgroundResource(R.drawable.bg_round_light_red);
                }
            }
        });
        mEdRpNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the sum watcher but leaves the amount label unchanged.
                if (StringUtil.isNotBlank(mEdRpNum.getText().toString())) {
                    mPacketNum = Integer.parseInt(mEdRpNum.getText().toString());
                } else {
                    mPacketNum = 0;
                }
                if (StringUtil.isNotBlank(mEdRpSum.getText().toString())) {
                    mPacketSum = Double.parseDouble(mEdRpSum.getText().toString());
                } else {
                    mPacketSum = 0;
                }
                if (mPacketNum > 0 && mPacketSum > 0) {
                    mTvSendRp.setBackgroundResource(R.drawable.bg_round_red);
                } else {
                    mTvSendRp.setBackgroundResource(R.drawable.bg_round_light_red);
                }
            }
        });
    }


    @OnClick({R.id.tv_add_picture, R.id.tv_change_picture, R.id.image_close, R.id.tv_send_rp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_picture:
                // Both picture buttons open the same picker with request code 4, which
                // HandlerCallBack accepts.
                PacketHelper.showPickDialog(getActivity(), 4, 1, mHandlerCallBack);
                break;
            case R.id.tv_change_picture:
                PacketHelper.showPickDialog(getActivity(), 4, 1, mHandlerCallBack);
                break;
            case R.id.image_close:
                // Clearing the path makes the next send skip the upload and submit an empty photo.
                mPath = null;
                mTvAddPicture.setVisibility(View.VISIBLE);
                mLayoutPicture.setVisibility(View.GONE);
                break;
            case R.id.tv_send_rp:
                // Ignores the tap unless both values are positive; the negated comparison also
                // rejects a NaN sum.
                if (mPacketNum <= 0 || !(mPacketSum > 0)) {
                    return;
                }
                if (StringUtil.isNotBlank(mPath)) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setPath(mPath);
                    // send is not called here; it runs from uploadAdvCover with the upload result.
                    mPacketPresenter.uploadAdvCover(imageBean);
                } else {
                    send("");
                }
                break;
        }
    }

    private void send(String photo) {
        Map<String, String> reqMap = new HashMap<>();
        // The host must be a SendPacketActivity; its mGroupId serves both as circleId and as the
        // group argument to sendPacket.
        reqMap.put("circleId", ((SendPacketActivity) getActivity()).mGroupId);
        reqMap.put("photo", photo);
        reqMap.put("totalCount", "" + mPacketNum);
        // totalPrice comes from the label rather than the field, so it carries the parsed double
        // form: input "12.50" is sent as "12.5".
        reqMap.put("totalPrice", mTvMoney.getText().toString() + "");
        // An empty message falls back to the field's hint, so memo is always present in the
        // request.
        if (StringUtil.isNotEmpty(mEdIntro.getText().toString())) {
            reqMap.put("memo", mEdIntro.getText().toString());
        } else {
            reqMap.put("memo", mEdIntro.getHint().toString());
        }
        reqMap.put("typeCode", "random");
        PacketHelper.sendPacket(reqMap, getActivity(),((SendPacketActivity)getActivity()).mGroupId);
    }

    /**
     * Passes the returned cover string on as the photo value of the request.
     */
    @Override
    public void uploadAdvCover(String coverUrl) {
        send(coverUrl);
    }


    private void confirmPreview(String path) {
        // A blank path is ignored, and any earlier picture stays selected.
        if (StringUtil.isNotBlank(path)) {
            mPath = path;
            mTvAddPicture.setVisibility(View.GONE);
            mLayoutPicture.setVisibility(View.VISIBLE);
            mImageAdv.setImage(path);
        }
    }

    /**
     * Relays GalleryFinal picker results to the fragment; failures are ignored.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<GroupPacketFragment> fragmentRef;

        private HandlerCallBack(GroupPacketFragment fragment) {
            fragmentRef = new WeakReference<GroupPacketFragment>(fragment);
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (fragmentRef == null) return;
            GroupPacketFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            List<PhotoInfo> mPhotoList = resultList;
            // Only request codes 2 and 4 are handled, and only the first photo of the result is
            // used.
            if (reqeustCode == 2 || reqeustCode == 4) {
                //预览照片
                if (!ListUtil.isNotEmpty(mPhotoList)) return;
                fragment.confirmPreview(mPhotoList.get(0).getPhotoPath());
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    }

}
