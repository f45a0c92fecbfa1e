/*
 * Shows one recommended product in a group page or a chat, with a close button. newInstance packs
 * type, model, group id and user type into the arguments. onCreateView picks the layout from the
 * type, and onActivityCreated binds name, image and price. Closing depends on user type: types 0
 * and 1 get a confirmation dialog whose DELETE request closes the banner only on response code 0,
 * and types 2 and 3 close at once. Closing removes the fragment and then runs mOnCloseCallback.
 * Static getData fetches a recommendation with a GET, separate from the instance's life cycle.
 */
package com.teldetor.businesscard.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.shop.ModelShopping;
import com.teldetor.businesscard.shop.ReqShopRecommend;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 说明：社群Banner
 */
public class GroupBannerFragment extends BaseFragment{
    /** 详情Banner */
    public final static int TYPE_GROUP = 1;
    /** 聊天会话 、监控*/
    public final static int TYPE_CHAT = 2;
    private TextView mTextName;
    private TextView mTextPrice;
    private GYImageView mImage;
    private ModelShopping mModel;
    private String mGroupId;
    private Callback<Void> mOnCloseCallback;
    private int mUserType;

    /**获取数据*/
    public static void getData(String groupId, String productId, final Callback<ModelShopping> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("bizId", groupId);
        map.put("prodructId", productId);
        // Passed to connectByGet as the holder for the parsed response and read back in onGetSucc,
        // which is why it is final.
        final ReqShopRecommend reqRecommend = new ReqShopRecommend();
        NetAsynTask.connectByGet(Constant.url_base + "api/mall/pushlist", map, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                // The callback runs only after success with non-null data; a failure or empty
                // result never reaches it.
                if (reqRecommend.getData() != null && callback != null) {
                    callback.execute(reqRecommend.getData());
                }
            }
        }, reqRecommend);
    }
    /**
     * The arguments carry everything the instance needs later, so they come back after the
     * fragment is recreated.
     */
    public static GroupBannerFragment newInstance(int type, ModelShopping model, String id, int userType){
        GroupBannerFragment mFrgment = new GroupBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        bundle.putParcelable("extra_model", model);
        bundle.putString("extra_id", id);
        bundle.putInt("extra_user_type",userType);
        mFrgment.setArguments(bundle);
        return mFrgment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up per layout; only the close button is null-checked, since a
        // layout may not have one.
        View root = inflater.inflate(getLayoutId(),container,false);
        mTextName = $(root,R.id.tv_banner_intro);
        mImage = $(root, R.id.iv_bannner_icon);
        mTextPrice = $(root,R.id.tv_banner_price);
        View mBtnClose = $(root,R.id.iv_del);
        if(mBtnClose != null){
            mBtnClose.setOnClickListener(this);
        }
        return root;
    }

    /**
     * A missing type counts as TYPE_GROUP; any type other than the two constants returns 0.
     */
    private int getLayoutId() {
        int type = getArguments().getInt("extra_type", GroupBannerFragment.TYPE_GROUP);
        if (type == GroupBannerFragment.TYPE_GROUP) {
            return R.layout.group_banner_small;
        } else if (type == GroupBannerFragment.TYPE_CHAT) {
            return R.layout.chat_group_banner;
        }
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        mModel = getArguments().getParcelable("extra_model");
        mGroupId = getArguments().getString("extra_id");
        // A missing user type defaults to 3, which takes the immediate-close path.
        mUserType = getArguments().getInt("extra_user_type",3);
        //绑定数据
        mTextName.setText(mModel.name);
        mImage.setImage(mModel.pic);
        // The price must be a numeric string, since Double.parseDouble throws on null or
        // non-numbers. "0" or "-1" hides the price, while "19.9" shows "19.9".
        if(Double.parseDouble(mModel.price) <= 0){
            mTextPrice.setVisibility(View.GONE);
        }else {
            mTextPrice.setVisibility(View.VISIBLE);
            mTextPrice.setText(mModel.price);
        }
    }

    public void setOnCloseCallback(Callback<Void> callback) {
        mOnCloseCallback = callback;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_del:
                if(getActivity() == null && ! isAdded()){
                    return;
                }
                // Types 0 and 1 need confirmation and types 2 and 3 close directly; any other
                // value makes the button do nothing.
                if (mUserType == 0 || mUserType == 1) {
                    showConfirm();
                } else if (mUserType == 2 || mUserType == 3) {
                    close();
                }
                break;
        }
    }

    /**确认框*/
    private void showConfirm() {
         new ConfirmDialog(getActivity())
                 .setTitle("\u60a8\u7684\u63a8\u9001\u6240\u6709\u4eba\u4e0d\u53ef\u89c1\u3002")
                 .setTwoButtonListener(null,new ConfirmDialog.OnConfirmDialogClickListener(){
                     @Override
                     public void onClick(ConfirmDialog dialog, View v) {
                         dialog.dismiss();
                         final ReqResult req = new ReqResult();
                         Map<String,String> map = new HashMap<>();
                         // Runs before the puts, so bizId and productId win if parseParam also
                         // sets those keys.
                         NetHelper.parseParam(map);
                         map.put("bizId",mGroupId);
                         map.put("productId",mModel.id);
                         NetAsynTask.connectByDelete(Constant.url_base + "api/w/mall/pushlist", map, new NetCallbackWrapper(req) {
                             @Override
                             public void onGetSucc() {
                                 // Only code 0 closes the banner; any other code leaves it in
                                 // place.
                                 if(req.code == 0){
                                        close();
                                 }
                             }
                         }, req);
                     }
                 }).show();
    }

    /**关闭推送*/
    public void close() {
        // The isAdded check keeps removal from running against a detached activity, and the close
        // callback fires only after the fragment has been removed.
        if(isAdded()) {
            TaskUtil.removeFragment(getActivity().getSupportFragmentManager(), this);
            if (mOnCloseCallback != null) {
                mOnCloseCallback.execute(null);
            }
        }
    }
}
