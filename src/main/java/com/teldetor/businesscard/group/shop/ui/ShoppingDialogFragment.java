/*
 * Bottom-anchored purchase sheet for one product. newInstance records the anchor view's vertical
 * position in its window and packs it into arguments with the circle id and the ShopBean; onCreate
 * unpacks the circle id and product, and onViewCreated fills the image, name and price. The
 * dialog's height is taken from that recorded position, and the window is not dimmed behind it.
 * onClick drives a quantity field through minus and plus buttons, starts payment with product id,
 * quantity and circle id, and opens the product's detail page from its image or name.
 */
package com.teldetor.businesscard.group.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class ShoppingDialogFragment extends BaseDialogFragment {

    private GYImageView mImage;//图片
    private TextView mTextName;//名称
    private TextView mTextPrace;//价格
    /**
     * Its background switches to a stop drawable when the quantity reaches 1 or lower, and back to
     * the normal drawable on any plus or successful minus above 1.
     */
    private Button mBtnSbt;//减按钮
    /**
     * Holds the quantity as text. Every read parses it again, and isNumberValid guards the minus
     * and plus paths against non-numeric text.
     */
    private EditText mEdtNumber;//数量
    private String mGroupId;
    private ShopBean mProduct;

    /**
     * Only location[1], the view's y coordinate within its window, is kept. getDialogHeight later
     * subtracts it from the screen height.
     */
    public static ShoppingDialogFragment newInstance(View view, String circleId, ShopBean shopBean) {
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        Bundle arg = new Bundle();
        arg.putString("extra_circle_id", circleId);
        arg.putParcelable("extra_model", shopBean);
        arg.putInt("extra_number", location[1]);
        ShoppingDialogFragment f = new ShoppingDialogFragment();
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment re-creation, so the product and circle id are restored from
        // them on every onCreate.
        mGroupId = getArguments().getString("extra_circle_id");
        mProduct = getArguments().getParcelable("extra_model");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_big_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImage = (GYImageView) $r(view, R.id.image_big_bannner);
        mTextName = (TextView) $r(view, R.id.text_shop_name);
        mTextPrace = (TextView) $r(view, R.id.text_banner_price);
        mBtnSbt = (Button) $r(view, R.id.btn_buy_subtract);
        Button mBtnAdd = (Button) $r(view, R.id.btn_buy_add);
        Button mBtnClose = (Button) $r(view, R.id.btn_close);
        mEdtNumber = (EditText) $(view, R.id.edit_number);
        Button mBtnBuy = (Button) $r(view, R.id.btn_buy);

        // In Android, setting even a null click listener marks a view clickable, so taps on these
        // areas are consumed by the sheet rather than passed on.
        view.findViewById(R.id.llt_buttom).setOnClickListener(null);
        view.findViewById(R.id.tv_banner_top).setOnClickListener(null);
        view.findViewById(R.id.text_banner_price).setOnClickListener(null);
        mTextName.setText(mProduct.name);
        // The price string is shown as stored, after the yuan sign, with no number formatting.
        mTextPrace.setText("￥" + mProduct.price);
        mImage.setImage(mProduct.pic);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null && window.getAttributes() != null) {
            // A dim amount of 0 leaves the content behind the sheet fully visible.
            window.getAttributes().dimAmount = 0.0f;
        }
    }


    @Override
    protected int getWindowAnimations() {
        return R.style.BottomDialogAnimation;
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogHeight() {
        // Example: with Mobile.SCREEN_HEIGHT 1920 and an anchor at window y 600, the sheet is 1320
        // tall. With BOTTOM gravity, its top then lines up with the anchor.
        return Mobile.SCREEN_HEIGHT - getArguments().getInt("extra_number");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_buy_subtract://减
                // Empty or non-numeric text leaves the quantity untouched.
                if (!isNumberValid()) {
                    break;
                }
                // At 1 or below nothing is decremented; instead the field is disabled and the stop
                // drawable is shown. Example: "2" goes to the else branch and becomes "1", which
                // at once switches to the stop drawable.
                if (Integer.parseInt(mEdtNumber.getText().toString()) < 2) {
                    mEdtNumber.setEnabled(false);
                    mBtnSbt.setBackgroundResource(R.drawable.shop_sbt_stop);
                } else {
                    mBtnSbt.setBackgroundResource(R.drawable.shop_big_banner);
                    mEdtNumber.setText(Integer.parseInt(mEdtNumber.getText().toString()) - 1 + "");
                    if (Integer.parseInt(mEdtNumber.getText().toString()) == 1) {
                        mBtnSbt.setBackgroundResource(R.drawable.shop_sbt_stop);
                    }
                }
                break;
            case R.id.btn_buy_add://加
                if (!isNumberValid()) {
                    break;
                }

                mBtnSbt.setBackgroundResource(R.drawable.shop_big_banner);
                // The minus button is reset to its normal drawable before the increment, e.g. "3"
                // becomes "4".
                mEdtNumber.setText(Integer.parseInt(mEdtNumber.getText().toString()) + 1 + "");
                break;
            case R.id.btn_buy://购买


                // While streaming is active, the purchase is skipped entirely.
                if (StreamingUtils.isStreaming()) {
                    return;
                }
                String payUrl = Constant.url_base + "api/w/mall/orders/mall-buy";
                Map<String, String> params = new HashMap<>();
                params.put("productId", mProduct.id);
                // amount is the raw field text and is not parsed again here.
                params.put("amount", mEdtNumber.getText().toString());
                params.put("circleId", mGroupId);
                Pay.PayParams payParams = new Pay.PayParams();
                payParams.url = payUrl;
                payParams.paramsMap = params;
                // The request targets the mall-buy endpoint with payType 3.
                // LogisticsAddressActivity.class is handed to Pay.goPay along with these
                // parameters.
                payParams.payType = 3;
                payParams.activity = getActivity();
                Pay.goPay(payParams, LogisticsAddressActivity.class);
                break;
            case R.id.image_big_bannner:
                // Details open only when the product has a detail URL and isViewDetail is "0". The
                // name click below follows the same rule.
                if (StringUtil.isNotEmpty(mProduct.detailUrl) && mProduct.isViewDetail.equals("0")) {
                    shopDetails();
                }
                break;
            case R.id.text_shop_name:
                if (StringUtil.isNotEmpty(mProduct.detailUrl) && mProduct.isViewDetail.equals("0")) {
                    shopDetails();
                }
                break;
        }
    }

    /**
     * Returns true only when the field text parses as an int. Empty text, decimals and values
     * outside int range give false.
     */
    private boolean isNumberValid() {
        try {
            Integer.parseInt(mEdtNumber.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /*点击跳转到外部浏览器*/
    private void shopDetails() {
        // The user id is appended straight onto detailUrl with no separator, so detailUrl must
        // already end where the id belongs.
        String shopUrl = mProduct.detailUrl + UserUtil.getId();
        Intent intent = new Intent(getActivity(), OutWeb.class);
        intent.putExtra("extra_url", shopUrl);
        intent.putExtra("isshowshare", true);
        getActivity().startActivity(intent);
    }
}
