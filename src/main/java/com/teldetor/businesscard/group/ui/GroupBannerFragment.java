/*
 * Shows a product banner inside group or chat screens and lets users close it. newInstance stores
 * the type, ShopBean, group id and user type. onCreate reads them before onCreateView picks a
 * layout from the type and product type. onActivityCreated then fills the name, image and price,
 * plus the end time and sales count on layouts that have a countdown view. Closing either asks for
 * confirmation and deletes the banner on the server, or just removes the fragment, depending on
 * user type. The static getData fetches a recommended product for a group and hands it to a
 * callback.
 */
package com.teldetor.businesscard.group.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.group.magic.ui.widget.CountDownView;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.provider.req.ReqShopRecommend;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class GroupBannerFragment extends BaseFragment {

  public static final int TYPE_GROUP = 1;
  public static final int TYPE_CHAT = 2;

  private CountDownView mTvCountDownView;
  private TextView mTvBuyNum;

  private TextView mTextName;
  private TextView mTextPrice;
  private GYImageView mImage;

  private Callback<Void> mOnCloseCallback;

  private ShopBean mModel;
  private String mGroupId;

  private int mUserType;

  /**
   * Sends a GET to api/mall/pushlist with the group id and product id. reqRecommend receives the
   * parsed reply, and the callback runs only on success with non-null data, so a null callback is
   * allowed.
   */
  public static void getData(String tempid, String productId, final Callback<ShopBean> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("bizId", tempid);
    params.put("prodructId", productId);
    final ReqShopRecommend reqRecommend = new ReqShopRecommend();
    NetAsynTask.connectByGet(Constant.url_base + "api/mall/pushlist", params, new NetCallbackAdapter(null) {

      @Override
      public void onGetSucc() {
        if (reqRecommend.getData() != null) {
          if (callback != null) {
            callback.execute(reqRecommend.getData());
          }
        }
      }

    }, reqRecommend);
  }

  /**
   * The keys must match those read in initArguments and generateLayoutId.
   */
  public static GroupBannerFragment newInstance(int type, ShopBean model, String id, int userType) {
    GroupBannerFragment fragment = new GroupBannerFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("extra_type", type);
    bundle.putParcelable("extra_model", model);
    bundle.putString("extra_id", id);
    bundle.putInt("extra_user_type", userType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reading arguments here sets mModel before onCreateView, which generateLayoutId depends on to
    // choose the magic layout.
    initArguments();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(generateLayoutId(), container, false);

    // Not every layout contains every view, which is why later code checks ivDel, mTextPrice and
    // mTvCountDownView for null.
    mTextName = (TextView) $(rootView, R.id.tv_banner_intro);
    mImage = (GYImageView) $(rootView, R.id.iv_bannner_icon);
    mTextPrice = (TextView) $(rootView, R.id.tv_banner_price);
    View ivDel = $(rootView, R.id.iv_del);
    if (ivDel != null) {
      ivDel.setOnClickListener(this);
    }
    mTvCountDownView = (CountDownView) $(rootView, R.id.tv_count_down);
    mTvBuyNum = (TextView) $(rootView, R.id.tv_buy_num);
    return rootView;
  }

  private int generateLayoutId() {
    // A missing type falls back to the group layout. A chat banner whose product type is 8 gets
    // the magic layout, and any other type yields 0.
    int type = getArguments().getInt("extra_type", TYPE_GROUP);
    if (type == TYPE_GROUP) {
      return R.layout.group_banner_small;
    } else if (type == TYPE_CHAT) {
      if (mModel != null && mModel.type == 8) {
        return R.layout.chat_group_magic_banner;
      } else {
        return R.layout.chat_group_banner;
      }
    }
    return 0;
  }

  public void initArguments() {
    mModel = getArguments().getParcelable("extra_model");
    mGroupId = getArguments().getString("extra_id");
    // A missing user type defaults to 3, which closes the banner locally without confirmation.
    mUserType = getArguments().getInt("extra_user_type", 3);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mTextName.setText(mModel.name);
    if (mModel != null && mModel.type == 8) {
      mImage.setPlaceholderImage(R.drawable.icon_banner_magic);
    }
    mImage.setImage(41, mModel.pic);
    if (mTextPrice != null) {
      // The price is shown only if it is non-blank and above zero; for example, "9.9" is shown
      // while "0" or "-2" hides it. A non-numeric price makes parseDouble throw.
      if (!StringUtil.isBlank(mModel.price) && !(Double.parseDouble(mModel.price) <= 0)) {
        mTextPrice.setVisibility(View.VISIBLE);
        mTextPrice.setText(mModel.price);
      } else {
        mTextPrice.setVisibility(View.GONE);
      }
    }

    //倒计时相关
    if (mTvCountDownView != null) {
      mTvCountDownView.setEndTime(mModel.endTime);
      // The sales count is shown only when it is positive; for example, 0 hides the count.
      if (mModel.saleCount > 0) {
        mTvBuyNum.setVisibility(View.VISIBLE);
        mTvBuyNum.setText(mModel.saleCount + "");
      } else {
        mTvBuyNum.setVisibility(View.GONE);
      }
    }
  }

  public void setOnCloseCallback(Callback<Void> onCloseCallback) {
    mOnCloseCallback = onCloseCallback;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.iv_del) {
      if (getActivity() == null && !isAdded()) {
        return;
      }
      // User types 0 and 1 must confirm and remove the banner for all members on the server. Types
      // 2 and 3 close only this view, and any other value does nothing.
      if (mUserType == 0 || mUserType == 1) {
        showConfirm();
      } else if (mUserType == 2 || mUserType == 3) {
        close();
      }
    }
  }

  private void showConfirm() {
    // The "关闭" button runs the delete below, while "不关闭" has no listener.
    new ConfirmDialog(getActivity()).setTitle("确定关闭？关闭后所有的群成员将看不到该内容。").setTwoButtonListener("关闭", new ConfirmDialog.OnConfirmDialogClickListener() {

      @Override
      public void onClick(ConfirmDialog dialog, View v) {
        dialog.dismiss();
        final ReqResult reqResult = new ReqResult();
        Map<String, String> params = new HashMap<String, String>();
        params.put("bizId", mGroupId);
        params.put("productId", mModel.id);
        // Sends a DELETE for this group and product. The banner closes only when the reply code is
        // 0, so on any other code it stays visible.
        NetAsynTask.connectByDelete(Constant.url_base + "api/w/mall/pushlist", params, new NetCallbackWrapper(reqResult) {

          @Override
          public void onGetSucc() {
            super.onGetSucc();
            if (reqResult.code == 0) {
              close();
            }
          }
        }, reqResult);
      }
    }, "不关闭", null).show();
  }

  /**
   * Does nothing unless attached. Otherwise it removes the fragment, notifies the close callback
   * with null, and stops any countdown.
   */
  public void close() {
    if (isAdded()) {
      FragmentManager manager = getActivity().getSupportFragmentManager();
      TaskUtil.removeFragment(manager, this);
      if (mOnCloseCallback != null) {
        mOnCloseCallback.execute(null);
      }
      if (mTvCountDownView != null) {
        mTvCountDownView.onDestroy();
      }
    }
  }

}
