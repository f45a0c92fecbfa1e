/*
 * List adapter for a circle's products, with an action button that depends on the viewer's role in
 * the group. For roles 0 and 1 the button unbinds the product: after confirmation it sends a
 * DELETE to the productlist endpoint and removes the row on success. For roles 2 and 3, free items
 * get a consult button that opens a chat with the group creator, and priced items get a buy button
 * that opens BuyFullScreen with the product's fields. Tapping a row's image or name opens its
 * detail page in OutWeb when isViewDetail is "0". The product list is the creator's own list, so
 * removals here also change ShoppingFragment's data.
 */
package com.teldetor.businesscard.group.shop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.ui.BuyFullScreen;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListAdpater extends BaseAdapter {

    /**
     * Held as given, not copied; getCount, getItem and the unbind path all read or change this
     * list directly.
     */
    private List<ShopBean> shop;
    private Context context;
    private LayoutInflater mInflater;
    private int liveId;
    /**
     * Holds the most recent unbind confirmation; each click builds a new one.
     */
    private ConfirmDialog mPushDialog;
    /**
     * Its basic.role is read on every bind and every click, so it must be non-null with basic set.
     */
    private GroupProfileBean mGroup;
    public ShopListAdpater(Context context, List<ShopBean> datas,int liveId,GroupProfileBean group) {
        this.shop = datas;
        this.context = context;
        this.liveId = liveId;
        mGroup = group;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shop.size();
    }

    @Override
    public Object getItem(int i) {
        return shop.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A recycled row takes its ViewHolder from the tag instead of looking the views up again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the inflater does not apply the root's layout params
            // from the XML.
            convertView = mInflater.inflate(R.layout.shop_list_item, null);
            viewHolder.image_shop_item = (GYImageView) convertView.findViewById(R.id.image_shop_item);
            viewHolder.text_shop_name = (TextView) convertView.findViewById(R.id.text_shop_name);
            viewHolder.text_shop_price = (TextView) convertView.findViewById(R.id.text_shop_price);
            viewHolder.btn_shop_abolish = (Button) convertView.findViewById(R.id.btn_shop_abolish);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ShopBean model = shop.get(position);
        viewHolder.image_shop_item.setImage(model.pic);
        viewHolder.text_shop_name.setText(model.name);
        // A price that parses to 0.0 shows nothing; otherwise the raw price string follows the
        // yuan sign. Example: "0" shows empty text, and "12.5" shows "￥ 12.5".
        viewHolder.text_shop_price.setText(NumberUtil.parseDouble(model.price) == 0.0 ? "" : "￥ "+model.price);
        // Text and background are set on every bind for these roles so a recycled button takes
        // this row's look. For roles outside 0 to 3, nothing is set here.
        if (mGroup.basic.role == 0 || mGroup.basic.role == 1){
            viewHolder.btn_shop_abolish.setText("取消绑定");
            viewHolder.btn_shop_abolish.setBackgroundResource(R.drawable.btn_shop_blue);
            viewHolder.btn_shop_abolish.setTextColor(Color.parseColor("#3c8cfa"));
        }else if (mGroup.basic.role == 2 || mGroup.basic.role == 3){
            // A zero or negative price gives a consult action instead of buying, and the click
            // handler below makes the same price check.
            if (NumberUtil.parseDouble(model.price) <= 0.0) {
                viewHolder.btn_shop_abolish.setText("咨询");
                viewHolder.btn_shop_abolish.setBackgroundResource(R.drawable.btn_shop_red);
            } else {
                viewHolder.btn_shop_abolish.setText("立即购买");
                viewHolder.btn_shop_abolish.setBackgroundResource(R.drawable.btn_shop_red);
            }
        }
        // Listeners are attached again on each bind so a recycled view acts on the model of its
        // current position, captured as the final model.
        viewHolder.btn_shop_abolish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGroup.basic.role == 0 || mGroup.basic.role == 1) {
                    mPushDialog = new ConfirmDialog((Activity) context).setTitle("您的绑定被取消。").setTwoButtonListener
                            ("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View view) {
                                    dialog.dismiss();
                                    // A fresh ReqResult per request serves both as the callback
                                    // target and as the request object; its code is checked after
                                    // success.
                                    final ReqResult req = new ReqResult();
                                    Map<String,String> map = new HashMap<>();
                                    map.put("liveId",liveId+"");
                                    map.put("productId",model.id);
                                    map.put("circleId",mGroup.id);
                                    NetAsynTask.connectByDelete(Constant.url_base+"api/w/mall/live/productlist",
                                            map, new NetCallbackWrapper(req) {
                                        @Override
                                        public void onGetSucc() {
                                            super.onGetSucc();
                                            if (req.code == 0) {
                                                // Removes the product this row was bound to. This
                                                // happens only when the server reports code 0.
                                                shop.remove(model);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    },req);
                                }
                            });
                    mPushDialog.show();
                } else if (mGroup.basic.role == 2 || mGroup.basic.role == 3) {
                    if (NumberUtil.parseDouble(model.price) <= 0.0) {
                        // A price at or below 0.0 opens a one-to-one chat with mGroup.creator.
                        SessionHelper.startP2PSession(context, mGroup.creator);
                    } else {
                        Intent intent = new Intent(context, BuyFullScreen.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("products", model.id);
                        mBundle.putString("pic", model.pic);
                        mBundle.putString("name", model.name);
                        mBundle.putString("price", model.price);
                        mBundle.putString("isViewDetail",model.isViewDetail);
                        mBundle.putString("detailUrl",model.detailUrl);
                        mBundle.putString("circleId",mGroup.id);
                        // type 1 goes into the extras together with the product's id, picture,
                        // name, price, detail flags and circle id for BuyFullScreen.
                        mBundle.putInt("type",1);
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
        //点击看商品详情
        viewHolder.image_shop_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only isViewDetail decides here, and the name listener below makes the same
                // check.
                if (StringUtil.equals(model.isViewDetail,"0")){
                    shopDetails(model);
                }
            }
        });
        viewHolder.text_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.equals(model.isViewDetail,"0")){
                    shopDetails(model);
                }
            }
        });
        return convertView;
    }

    /*点击跳转到外部浏览器*/
    private void shopDetails(final ShopBean model){
        // As in the purchase dialog, the user id is appended straight onto detailUrl, and the
        // activity is started from the adapter's context.
        String shopUrl = model.detailUrl + UserUtil.getId();
        Intent intent = new Intent(context, OutWeb.class);
        intent.putExtra("extra_url",shopUrl);
        intent.putExtra("isshowshare",true);
        context.startActivity(intent);
    }
    /**
     * Caches one row's views so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        GYImageView image_shop_item;//图片
        TextView text_shop_name;//名称
        TextView text_shop_price;//价格
        Button btn_shop_abolish;
    }
}
