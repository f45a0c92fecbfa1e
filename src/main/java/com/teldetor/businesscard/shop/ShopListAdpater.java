/*
 * Binds a list of products to rows and gives each row a button whose role depends on userType. For
 * types 0 and 1 the button asks for confirmation and then sends a delete request for the product
 * in liveId. The row is removed when the response code is 0. For types 2 and 3 the button opens
 * the full-screen buy screen with the product's data. The image and the name open the detail web
 * page when isViewDetail is "0". The adapter keeps the list it was given, so a removal also
 * changes the caller's list.
 */
package com.teldetor.businesscard.shop;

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
import com.teldetor.base.net.NetCallbackAdapter;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldetor.businesscard.group.shop.ui.BuyFullScreen;

/**
 * <p>文件描述：购物车列表布局适配器<p>
 */
public class ShopListAdpater extends BaseAdapter {
    /**
     * Same list object the caller passed in, not a copy.
     */
    private List<ModelShopping> shop;
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Values other than 0 to 3 leave the row button at its layout defaults, and a click on it then
     * does nothing but the tracing calls.
     */
    private int userType;//用户的类型
    private int liveId;//直播id
    private ConfirmDialog mPushDialog;

    public ShopListAdpater(Context context, List<ModelShopping> modelShoppings, int userType, int liveId) {
        shop = modelShoppings;
        this.context = context;
        this.userType = userType;
        this.liveId = liveId;
        mInflater = LayoutInflater.from(context);

    }

    public int getCount() {
        return shop.size();
    }

    public Object getItem(int position) {
        return shop.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse their holder, so each bind sets the image, texts and listeners again
        // for the new position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shop_list_item, null);


            holder.image_shop_item = (GYImageView) convertView.findViewById(R.id.image_shop_item);
            holder.text_shop_name = (TextView) convertView.findViewById(R.id.text_shop_name);
            holder.text_shop_price = (TextView) convertView.findViewById(R.id.text_shop_price);
            holder.btn_shop_abolish = (Button) convertView.findViewById(R.id.btn_shop_abolish);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the listeners set below keep the product of this bind. When the view is reused,
        // the next bind replaces those listeners.
        final ModelShopping model = shop.get(position);

        holder.image_shop_item.setImage(model.pic);
        holder.text_shop_name.setText(model.name);
        // The price is parsed as a double only to test for zero. "0" or "0.00" shows no price,
        // while "12.5" shows "￥ 12.5" as received. The price must be a numeric string here, since
        // parseDouble throws otherwise.
        holder.text_shop_price.setText((Double.parseDouble(model.price)==0 ? "" : "￥ " + model.price));


        if (userType==0||userType==1) {
            holder.btn_shop_abolish.setText("取消绑定");
            holder.btn_shop_abolish.setBackgroundResource(R.drawable.btn_shop_blue);
            holder.btn_shop_abolish.setTextColor(Color.parseColor("#3c8cfa"));
        }else if (userType==2||userType==3){
            // Buyer-side rows hide the button for zero-priced products and show it again on
            // recycled rows, so visibility is always set.
            if (Double.parseDouble(model.price)==0) {
                holder.btn_shop_abolish.setVisibility(View.GONE);
            }else{
                holder.btn_shop_abolish.setVisibility(View.VISIBLE);
                holder.btn_shop_abolish.setText("立即购买");
                holder.btn_shop_abolish.setBackgroundResource(R.drawable.btn_shop_red);
            }
        }

        holder.btn_shop_abolish.setOnClickListener(new View.OnClickListener() {//立即购买。或者取消绑定商品。
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (userType==0||userType==1) {
                    // The context given to the constructor must be an Activity for this cast to
                    // succeed.
                    mPushDialog = new ConfirmDialog((Activity)context).setTitle("您的绑定被取消。")
                            .setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View view) {
                                    dialog.dismiss();
                                    // Passed to connectByDelete together with the callback, and
                                    // onGetSucc decides from its code.
                                    final ReqCancel reqabolish =new ReqCancel();
                                    String requrl = Constant.url_base + "api/w/mall/live/productlist";
                                    Map<String, String> paramsMap = new HashMap<>();
                                    NetHelper.parseParam(paramsMap);
                                    paramsMap.put("liveId", liveId+"");
                                    paramsMap.put("productId",model.id);
                                    NetAsynTask.connectByDelete(requrl,paramsMap, new NetCallbackAdapter() {
                                        @Override
                                        public void onGetSucc() {
                                            // Only code 0 removes the row holding the product
                                            // captured when it was bound. The list is refreshed in
                                            // either case.
                                            if (reqabolish.code==0) {
                                                // Removes by object, not by position. ModelShopping
                                                // does not override equals, so this finds the same
                                                // instance even if rows moved while the request ran.
                                                shop.remove(model);

                                            }
                                            notifyDataSetChanged();
                                        }
                                    },reqabolish);
                                }
                            });
                    mPushDialog.show();

                }else if (userType==2||userType==3){
                    // BuyFullScreen gets the product id under the key "products", plus the display
                    // fields and the detail settings of this row.
                    Intent intent = new Intent(context, BuyFullScreen.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("products", model.id);//商品id
                    bundle.putString("pic", model.pic);//商品地址
                    bundle.putString("name", model.name);//商品名称
                    bundle.putString("price", model.price);//价格
                    bundle.putString("isViewDetail", model.isViewDetail);//  0 查看详情  1 不查看详情
                    bundle.putString("detailUrl", model.detailUrl);//  查看详情的链接地址
                    //type 1 = 立即购买。
                    bundle.putInt("type",1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });



        //点击图片查看详情
        holder.image_shop_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Unlike the banner fragment, only the flag is checked here, not whether detailUrl
                // is empty.
                if (StringUtil.equals(model.isViewDetail,"0")) {
                    shopDetails(model);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.text_shop_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (StringUtil.equals(model.isViewDetail,"0")) {
                    shopDetails(model);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });




        return convertView;
    }

    /**
     * 点击广告包查看详情。
     */
    private void shopDetails(ModelShopping model) {

        // The user id is joined to the end of detailUrl with no separator. A null detailUrl
        // becomes the text "null" in front of the id.
        String url= model.detailUrl+User.getId();
        Intent it = new Intent(context, OutWeb.class);
        it.putExtra("extra_url", url);
        it.putExtra("isshowshare", true);//展示右上角的分享
        context.startActivity(it);
    }


    /**
     * Caches the four row views in the view's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        GYImageView image_shop_item;
        TextView text_shop_name;
        TextView text_shop_price;
        Button btn_shop_abolish;
    }
}
