/*
 * Shows one product as a large banner with image, name, price and a quantity field, and starts its
 * purchase. newInstance packs the product details into the arguments bundle, and onActivityCreated
 * reads them back into the views inflated in onCreateView. onClick opens the detail web page from
 * the image or the name when allowed. Close removes the fragment and sends a broadcast. Buy posts
 * an order through Pay. The plus and minus buttons change the quantity, and minus never takes it
 * below 1.
 */
package com.teldetor.businesscard.group.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>名片产品大banner</p>
 */
public class ShopBbannerFragment extends BaseFragment {
    private GYImageView mImage;
    private TextView mTextName;
    private TextView mTextPrace;
    private Button mBtnSbt;
    private EditText mEdtNumber;
    /**
     * Product id, sent as "productId" when buying.
     */
    private String id;
    /**
     * Only the value "0" lets the image or name open the detail page.
     */
    private String isViewDetail;
    private String detailUrl;
    /**
     * Circle id, sent as "circleId" with the order.
     */
    private String mCircleId;

    /**
     * The bundle keys here must match the ones onActivityCreated reads, such as "pic" for the
     * image and "price" for the money.
     */
    public static ShopBbannerFragment newInstance(String id, String name, String image, String money, String isViewDetail,
                                      String detailUrl, String extra_follower, String circleId) {
        Bundle  bundle              = new Bundle();
        ShopBbannerFragment fragment  = new ShopBbannerFragment();
        bundle.putString("id"           , id);
        bundle.putString("name"         , name);
        bundle.putString("pic"          , image);
        bundle.putString("price"        , money);
        bundle.putString("isViewDetail" , isViewDetail);
        bundle.putString("detailUrl"    , detailUrl);
        bundle.putString("extra_follower", extra_follower);
        bundle.putString("circleId", circleId);
        fragment        .setArguments(bundle);
        return fragment ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View    view           = inflater.inflate(R.layout.activity_big_banner,container,false);
        mImage                 = (GYImageView) $r(view, R.id.image_big_bannner);
        mTextName              = (TextView)   $r(view, R.id.text_shop_name);
        mTextPrace             = (TextView)   $r(view, R.id.text_banner_price);
        mBtnSbt                = (Button)     $r(view, R.id.btn_buy_subtract);
        Button   mBtnAdd                = (Button)$r(view, R.id.btn_buy_add);
        Button   mBtnClose              = (Button)$r(view, R.id.btn_close);
        mEdtNumber             = (EditText)$(view, R.id.edit_number);

        Button       mBtnBuy            = (Button) $r(view, R.id.btn_buy);
        View llt_buy = view.findViewById(R.id.llt_buttom);
        llt_buy.setOnClickListener(null);//点击buy部分不消失
        // Setting a null listener still marks a view clickable, so taps on the top text and the
        // price are consumed here instead of reaching the parent.
        View tv_buy = view.findViewById(R.id.tv_banner_top);
        tv_buy       .setOnClickListener(null);
        View text_price = view.findViewById(R.id.text_banner_price);
        text_price    .setOnClickListener(null);
        return  view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_big_bannner:

                // The detail page opens only when detailUrl is non-empty and isViewDetail is "0";
                // otherwise the tap is ignored.
                if(StringUtil.isNotEmpty(detailUrl)&&isViewDetail.equals("0")) {

                    shopDetails();
                }
                break;
            case R.id.btn_close:
                // Removes this fragment with commitAllowingStateLoss, then broadcasts
                // "intent_filter_shop_frameLayout" so the host can react to the close.
                FragmentTransaction transaction = getActivity().
                        getSupportFragmentManager().beginTransaction();
                transaction.
                        remove(this).
                        commitAllowingStateLoss();
                getActivity().sendBroadcast(new Intent("intent_filter_shop_frameLayout"));
                    break;

            case R.id.text_shop_name:
                if(StringUtil.isNotEmpty(detailUrl)&&isViewDetail.equals("0")) {

                    shopDetails();
                }
                break;
            case R.id.btn_buy:
                // While live streaming is active, the buy tap is ignored.
                if(StreamingUtils.isStreaming()){
                    return;
                }
                String buyUrl = Constant.url_base + "api/w/mall/orders/mall-buy";
                Map<String , String> map  = new HashMap<String , String>();
                // Common parameters from NetHelper are added first, then the product-specific keys
                // below.
                NetHelper.parseParam(map);
                map.put("productId", id);
                map.put("userId", UserUtil.getId());
                // Quantity is sent as the raw field text.
                map.put("amount", mEdtNumber.getText().toString());
                map.put("circleId", mCircleId);
                Pay.PayParams payParams = new Pay.PayParams();
                payParams.url = buyUrl;
                payParams.paramsMap = map;
                payParams.payType      = 3;
                payParams.activity     = getActivity();
                Pay.goPay(payParams, LogisticsAddressActivity.class); //去购买产品
                break;
            case R.id.btn_buy_add:
                // Plus restores the normal look of the minus button and adds one, so "3" becomes
                // "4"; a non-numeric field is left unchanged.
                mBtnSbt.setBackgroundResource(R.drawable.shop_big_banner);
                try {
                    mEdtNumber.setText(""+(Integer.parseInt(mEdtNumber.getText().toString()) + 1));
                } catch (NumberFormatException e) {
                    // Leave the field as it is when it holds no number.
                }
                    break;
            case R.id.btn_buy_subtract:
                 try {
                 // For "1" the field is disabled and minus shows its stopped look. For "2" it
                 // becomes "1" and minus shows stopped. For "5" it becomes "4" and minus stays
                 // normal.
                 if(Integer.parseInt(mEdtNumber.getText().toString()) < 2){
                    mEdtNumber.setEnabled(false);
                    mBtnSbt.setBackgroundResource(R.drawable.shop_sbt_stop);
                 }else{
                     mBtnSbt.setBackgroundResource(R.drawable.shop_big_banner);
                    mEdtNumber.setText(""+(Integer.parseInt(mEdtNumber.getText().toString()) - 1));
                    if(Integer.parseInt(mEdtNumber.getText().toString()) == 1){
                        mBtnSbt.setBackgroundResource(R.drawable.shop_sbt_stop);
                     }
                 }
                 } catch (NumberFormatException e) {
                     // Leave the field as it is when it holds no number.
                 }
                break;
        }
    }

    private void shopDetails() {

        // The current user id is appended directly to the end of detailUrl.
        String shopDetailsUrl = detailUrl+ UserUtil.getId();
        Intent intent = new Intent(getActivity(), OutWeb.class);
        intent.putExtra("extra_url", shopDetailsUrl);
        // Asks the web screen to show its share option.
        intent.putExtra("isshowshare", true);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onCreate because the views from onCreateView exist by this
        // point.
        id            = getArguments().getString("id");
        String name          = getArguments().getString("name");
        String pic           = getArguments().getString("pic");
        String price         = getArguments().getString("price");
        isViewDetail         = getArguments().getString("isViewDetail");
        detailUrl            = getArguments().getString("detailUrl");
        mCircleId            = getArguments().getString("circleId");
        getArguments().getString("extra_follower");
        mTextName.setText(name);
        // Price is shown as given, prefixed with the yuan sign.
        mTextPrace.setText("￥"+price);
        mImage.setImage(pic);
    }
}
