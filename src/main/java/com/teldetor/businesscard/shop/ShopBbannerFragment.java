/*
 * Shows one product as a large banner with a quantity stepper, a buy button and a close button.
 * newInstance packs the product data into the fragment arguments. onCreateView inflates the layout
 * and looks up the views. onActivityCreated reads the arguments into fields and fills in the name,
 * price and image, and onClick depends on the id and detail values it stores. A tap on the image
 * or the name opens the detail page when allowed. The stepper edits the amount text, buy hands the
 * product, user and amount to the payment helper, and close removes the fragment and sends a
 * broadcast.
 */
package com.teldetor.businesscard.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>文件描述：购物车大图Fragment。购物车身体布局<p>
 */
public class ShopBbannerFragment extends BaseFragment {

    private GYImageView mImage;
    private TextView mTextName;
    private TextView mTextPrace;
    private Button mBtnSbt;
    private Button mBtnAdd;
    private EditText mEdtNumber;
    private Button mBtnClose;
    private Button mBtnBuy;

    private String id;
    private String isViewDetail;//  0 查看详情  1 不查看详情
    private String detailUrl;//  查看详情的链接地址
    private String mFollowerId;


    /**
     * Each key put here must match the key read in onActivityCreated. followerId is stored under
     * "extra_follower", not under its own name.
     */
    public static ShopBbannerFragment newInstance(String id, String name, String pic, String price,String isViewDetail,String detailUrl, String followerId) {
        Bundle args = new Bundle();
        ShopBbannerFragment shopBuyFragment = new ShopBbannerFragment();
        args.putString("id", id);
        args.putString("name", name);
        args.putString("pic", pic);
        args.putString("price", price);
        args.putString("isViewDetail", isViewDetail);
        args.putString("detailUrl", detailUrl);
        args.putString("extra_follower", followerId);
        shopBuyFragment.setArguments(args);
        return shopBuyFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to the container itself.
        View view = inflater.inflate(R.layout.activity_big_banner, container, false);

        mImage =  $r(view, R.id.image_big_bannner);
        mTextName =  $r(view, R.id.text_shop_name);
        mTextPrace =  $r(view, R.id.text_banner_price);
        mBtnSbt =  $r(view, R.id.btn_buy_subtract);
        mBtnAdd =  $r(view, R.id.btn_buy_add);
        mBtnClose =  $r(view, R.id.btn_close);
        mEdtNumber =  $(view, R.id.edit_number);
        mBtnBuy =  $r(view, R.id.btn_buy);

        // setOnClickListener also makes these views clickable, so taps on them stop there and do
        // not reach the views behind the banner.
        view.findViewById(R.id.llt_buttom).setOnClickListener(null);//点击空白处，不获焦
        view.findViewById(R.id.tv_banner_top).setOnClickListener(null);//点击空白处，不获焦
        view.findViewById(R.id.text_banner_price).setOnClickListener(null);//点击空白处，不获焦
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_close://关闭
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where commit would throw.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
                // Tells any receiver registered for this action that the banner has closed.
                getActivity().sendBroadcast(new Intent("intent_filter_shop_frameLayout"));
                break;
            case R.id.image_big_bannner:
                // The image and the name open details only when a detail URL is set and the flag
                // is "0". The URL is checked first.
                if (StringUtil.isNotEmpty(detailUrl)&&isViewDetail.equals("0")) {
                    shopDetails();
                }
                break;
            case R.id.text_shop_name:
                if (StringUtil.isNotEmpty(detailUrl)&&isViewDetail.equals("0")) {
                    shopDetails();
                }
                break;
            case R.id.btn_buy_subtract://减
                // Quantity never goes below 1; text that is not an integer is left as it is.
                // For example, 3 becomes 2 with the normal background, and 2 becomes 1
                // with the stopped background. At 1, the count stays, the field is disabled and
                // the button shows the stopped state.
                if (!isNumberValid()) {
                    break;
                }
                if (Integer.parseInt(mEdtNumber.getText().toString()) < 2) {
                    // Disabling the field at 1 stops typing there as well, so the count cannot be
                    // edited below the minimum by hand.
                    mEdtNumber.setEnabled(false);
                    mBtnSbt.setBackgroundResource(R.drawable.shop_sbt_stop);
                } else {
                    mBtnSbt.setBackgroundResource(R.drawable.shop_big_banner);
                    mEdtNumber.setText((Integer.parseInt(mEdtNumber.getText().toString()) - 1) + "");
                    if (Integer.parseInt(mEdtNumber.getText().toString()) == 1) {
                        mBtnSbt.setBackgroundResource(R.drawable.shop_sbt_stop);
                    }
                }
                break;
            case R.id.btn_buy_add://加
                // Pressing add first returns the subtract button to its normal look, even when the
                // text does not parse. For example, 1 becomes 2, and subtract is usable again.
                mBtnSbt.setBackgroundResource(R.drawable.shop_big_banner);
                if (!isNumberValid()) {
                    break;
                }
                mEdtNumber.setText((Integer.parseInt(mEdtNumber.getText().toString()) + 1) + "");
                break;
            case R.id.btn_buy://购买
                String url = Constant.url_base + "api/w/mall/orders/mall-buy";
                Map<String, String> waymap = new HashMap<String, String>();
                // The common parameters go in first, so productId, userId and amount, put next,
                // overwrite any keys with the same names.
                NetHelper.parseParam(waymap);
                waymap.put("productId", id);
                waymap.put("userId", User.getId());
                // Sent as the raw text of the field, without the integer check the stepper buttons
                // use.
                waymap.put("amount", mEdtNumber.getText().toString());


                Pay.PayParams payParams = new Pay.PayParams();
                payParams.url = url;
                payParams.paramsMap = waymap;
                payParams.payType = 3;
                payParams.activity = getActivity();
                Pay.goPay(payParams);

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Tells whether the quantity text parses as an int. Empty text or a value beyond int range
     * gives false, and then neither stepper button changes the number.
     */
    private boolean isNumberValid() {
        try {
            Integer.parseInt(mEdtNumber.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 点击广告包查看详情。
     */
    private void shopDetails() {
        // The current user id is joined to the end of detailUrl with no separator.
        String url= detailUrl+User.getId();
        Intent it = new Intent(getActivity(), OutWeb.class);
        it.putExtra("extra_url", url);
        it.putExtra("isshowshare", true);//展示右上角的分享
        getActivity().startActivity(it);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views looked up there already exist when they are filled
        // below.
        id = getArguments().getString("id");
        String name = getArguments().getString("name");
        String pic = getArguments().getString("pic");
        String price = getArguments().getString("price");
        isViewDetail=getArguments().getString("isViewDetail");
        detailUrl=getArguments().getString("detailUrl");
        mFollowerId = getArguments().getString("extra_follower");

        mTextName.setText(name);
        // The price is shown as received, with only a yuan sign put in front.
        mTextPrace.setText("￥" + price);
        mImage.setImage(pic);
    }

}
