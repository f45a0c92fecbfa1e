/*
 * Shows a product purchase screen and offers a static shortcut that opens a product's detail page
 * in OutWeb. onCreate reads the follower extra, binds views in initView and then calls showView.
 * showView fills the views either straight from Intent extras (type 1) or from a ReqBuyFullScreen
 * request (types 2 and 3). onClick then steps the quantity in the number field, starts payment
 * with product, user, quantity, follower and circle, or opens the detail page. initView has to run
 * before showView because showView and its network callback write into the bound views.
 */
package com.teldetor.businesscard.group.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.Log;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.provider.req.ReqBuyFullScreen;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyFullScreen extends SimpleActivity {

    private GYImageView mImage;
    private TextView mTextName, mTextPrace;
    private Button mBtnSbt, mBtnBuy;
    private EditText mEdtNumber;
    private List<ShopBean> shop;
    private RelativeLayout layoutWarn, layoutBuyCount;

    /**
     * Ends up holding the "circleId" extra, because showView reads "bizId" and then overwrites it;
     * it is sent as circleId in the request and at purchase.
     */
    private String bizId;
    /**
     * Product id, taken from the "products" extra.
     */
    private String id;
    /**
     * Image and name taps open details only when this is exactly "0".
     */
    private String isViewDetail;
    private String detailUrl;
    /**
     * Empty when the extra is absent, and then sent as an empty followerId at purchase.
     */
    private String mFollowerId;

    /**
     * 传递id去获取详情页面
     *
     * @param productId 产品id
     */
    public static void getProductDetail(final Activity activity, String productId, String circleId) {
        // Shown before the request and dismissed in onComplete, not in onGetSucc, so closing the
        // dialog does not depend on req.code.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show("请稍后");
        final ReqBuyFullScreen req = new ReqBuyFullScreen();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("productId", productId);
        paramMap.put("circleId", circleId);
        NetAsynTask.connectByGet(
                Constant.url_base + "api/mall/product",
                paramMap,
                new NetCallbackWrapper(req) {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // Only code 0 opens the browser, with req.detailUrl as returned and
                        // sharing shown; shopDetails, by contrast, appends the user id and hides
                        // sharing.
                        if (req.code == 0) {
                            activity.startActivity(new Intent(activity, OutWeb.class)
                                    .putExtra("extra_url", req.detailUrl)
                                    .putExtra("isshowshare", true));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dialog.dismiss();
                    }
                },
                req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_screen);
        // getExtras must not be null here, since its result is dereferenced.
        mFollowerId = getIntent().getExtras().getString("extra_follower", "");
        initView();
        showView();

    }

    private void showView() {

        Bundle extras = getIntent().getExtras();
        String pic = extras.getString("pic");
        String name = extras.getString("name");
        String price = extras.getString("price");
        bizId = extras.getString("bizId");
        id = extras.getString("products");
        isViewDetail = extras.getString("isViewDetail");
        detailUrl = extras.getString("detailUrl");
        bizId = extras.getString("circleId");
        // getInt gives 0 when "type" is absent, which matches no case, so the views keep their
        // layout defaults and nothing is requested.
        switch (extras.getInt("type")) {
            // 直接使用传入的商品数据
            case 1:
                layoutWarn.setVisibility(View.GONE);
                mImage.setImage(pic);
                mTextName.setText(name);
                mTextPrace.setText("￥" + price);
                break;
            // 按商品ID请求商品数据
            case 2:
            case 3:
                final ReqBuyFullScreen req = new ReqBuyFullScreen();
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("productId", id);
                paramMap.put("circleId", bizId);
                NetAsynTask.connectByGet(
                        Constant.url_base + "api/mall/product",
                        paramMap,
                        new NetCallbackWrapper(req) {
                            @Override
                            public void onGetSucc() {
                                // The warning layout is hidden on every successful callback,
                                // before the code check.
                                layoutWarn.setVisibility(View.GONE);
                                if (req.code == 0) {
                                    // A price equal to zero, such as "0" or "0.00", blanks the
                                    // price and hides the quantity row and buy button; any other
                                    // price shows with a ￥ prefix.
                                    if (Double.parseDouble(req.price) == 0) {
                                        mTextPrace.setText("");
                                        layoutBuyCount.setVisibility(View.GONE);
                                        mBtnBuy.setVisibility(View.GONE);
                                    } else {
                                        mTextPrace.setText("￥" + req.price);
                                    }
                                    mImage.setImage(req.pic);
                                    mTextName.setText(req.name);
                                }
                            }
                        },
                        req

                );
                break;
        }
    }

    private void initView() {
        mImage = (GYImageView) $r(R.id.image_big_bannner);
        mTextName = (TextView) $r(R.id.text_shop_name);
        mTextPrace = (TextView) $(R.id.text_banner_price);

        mBtnSbt = (Button) $r(R.id.btn_buy_subtract);
        Button mBtnAdd = (Button) $r(R.id.btn_buy_add);
        Button mBtnBack = (Button) $r(R.id.left_button);

        mEdtNumber = (EditText) $(R.id.edit_number);
        mBtnBuy = (Button) $r(R.id.btn_buy);
        layoutWarn = (RelativeLayout) $(R.id.layout_warn);
        layoutBuyCount = (RelativeLayout) $(R.id.layout_buy_count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_subtract:
                // Non-numeric text leaves everything unchanged, so the parseInt calls below get a
                // number.
                if (!isNumberValid()) {
                    break;
                }
                // At 1 or less the value is not lowered; the field is disabled and the minus
                // button shows its stopped background.
                if (Integer.parseInt(mEdtNumber.getText().toString()) < 2) {
                    mEdtNumber.setEnabled(false);
                    mBtnSbt.setBackgroundResource(R.drawable.shop_sbt_stop);
                } else {
                    // For 5 this writes 4; when the new value is 1, the minus button switches to
                    // the stopped background.
                    mBtnSbt.setBackgroundResource(R.drawable.shop_big_banner);
                    mEdtNumber.setText(Integer.parseInt(mEdtNumber.getText().toString())
                            - 1 + "");
                    if (Integer.parseInt(mEdtNumber.getText().toString()) == 1) {
                        this.mBtnSbt
                                .setBackgroundResource(R.drawable.shop_sbt_stop);
                    }
                }
                break;
            case R.id.btn_buy_add:
                if (!isNumberValid()) {
                    break;
                }
                // Adding restores the minus button's active background; for example, 1 becomes 2.
                mBtnSbt.setBackgroundResource(R.drawable.shop_big_banner);
                mEdtNumber.setText(Integer.parseInt(mEdtNumber.getText().toString())
                        + 1 + "");
                break;
            case R.id.btn_buy:
                String url = Constant.url_base+"api/w/mall/orders/mall-buy";
                Map<String, String> params = new HashMap<>();
                // Common parameters go in first, so the order-specific keys put afterwards replace
                // any of the same name.
                NetHelper.parseParam(params);
                params.put("productId", id);
                params.put("userId", UserUtil.getId());
                // The quantity is sent exactly as typed in the number field.
                params.put("amount", mEdtNumber.getText().toString());
                params.put("followerId", mFollowerId);
                params.put("circleId", bizId);
                Pay.PayParams payParams = new Pay.PayParams();
                payParams.url = url;
                payParams.paramsMap = params;
                payParams.payType = 3;
                payParams.activity = mCon;
                Pay.goPay(payParams, LogisticsAddressActivity.class);
                break;
            case R.id.image_big_bannner:
                // A null or any value other than "0" makes the tap do nothing; the name tap below
                // follows the same rule.
                if (isViewDetail != null && isViewDetail.equals("0")) {
                    shopDetails();
                }
                break;
            case R.id.left_button:
                finish();
                break;
            case R.id.text_shop_name:
                if (isViewDetail != null && isViewDetail.equals("0")) {
                    shopDetails();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only when the text parses as an int: "" or "1.5" give false, while "-3" gives true.
     */
    private boolean isNumberValid() {
        try {
            Integer.parseInt(mEdtNumber.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void shopDetails() {
        // The user id is appended directly, with no separator, so detailUrl must already end where
        // the id belongs; for example, "d?u=" and "42" give "d?u=42".
        String url_detail = detailUrl + UserUtil.getId();
        Log.i("TAG", "url" + url_detail);

        Intent intent = new Intent(BuyFullScreen.this, OutWeb.class);
        intent.putExtra("extra_url", url_detail);
        // Sharing is hidden here, unlike the shortcut in getProductDetail.
        intent.putExtra("isshowshare", false);
        startActivity(intent);
    }
}
