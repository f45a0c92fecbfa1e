/*
 * Binds commission-rule rows into a list, each showing a name, three tier percentages and an
 * on/off switch. Tapping a row's selector or settings area launches another activity through the
 * hosting Activity with a request code, so results come back to that Activity's onActivityResult.
 * Tapping the switch calls changeSwitch, which posts the new state. Its callback then updates the
 * row's model, the switch and selectedList, or reverts the switch when the request fails.
 * selectedList gathers the ids of rules that are on, but only for rows that have been bound or
 * toggled, and getDataList hands it out.
 */
package com.teldetor.businesscard.distribution;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.group.distrib.ui.SelectDistrbShop;
import com.teldetor.businesscard.group.distrib.ui.SelectDistrbVip;
import com.teldetor.businesscard.group.distrib.ui.SettingProportion;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommissionShopAdapter extends BaseAdapter {
    private boolean mState;
    private List<CommissionShopModle> commissionShopModles;
    private Activity context;
    private LayoutInflater mLatoutInflater;
    /**
     * "1" picks request code 10001 for the settings screen, and any other value picks 20001.
     */
    private String shopType;
    /**
     * Passed to the launched activities as the "extra_string" extra.
     */
    private String mBizId;

    //视图复用 重用
    public class ViewHolder {
        TextView mTextName,mTextIntroduce;
        ToggleButton mButtonSwitch;
        TextView  mTextFir,mTextSec,mTextThr,mTextSingleName;
        LinearLayout mLayoutSetting,mLayoutExplain,mLayoutMore;
        RelativeLayout mLayoutSelec;
        RelativeLayout mLayoutSingleSelec;
    }
    /**
     * Ids of rules whose state is true, as seen in getView or in a successful toggle. The contains
     * checks keep each id in it only once.
     */
    private final List<String> selectedList ;
    public CommissionShopAdapter(List<CommissionShopModle> commissionShopModles, Activity context,String shopType,String mBizId) {
        this.commissionShopModles = commissionShopModles;
        this.context = context;
        this.shopType = shopType;
        this.mBizId = mBizId;
        this.mLatoutInflater = LayoutInflater.from(context);

        selectedList = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return commissionShopModles.size();
    }

    @Override
    public Object getItem(int position) {
        return commissionShopModles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated. A recycled row reuses the holder kept in its tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = mLatoutInflater.inflate(R.layout.default_distribution_item, parent,false);
            viewHolder.mTextName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mButtonSwitch = (ToggleButton) convertView.findViewById(R.id.tlb_switch);
            viewHolder.mTextFir = (TextView) convertView.findViewById(R.id.tv_fir);
            viewHolder.mTextSec = (TextView) convertView.findViewById(R.id.tv_sec);
            viewHolder.mTextThr = (TextView) convertView.findViewById(R.id.tv_thr);
            viewHolder.mLayoutSetting = (LinearLayout) convertView.findViewById(R.id.lly_setting);
            viewHolder.mTextIntroduce = (TextView) convertView.findViewById(R.id.tv_explain);
            viewHolder.mLayoutExplain = (LinearLayout) convertView.findViewById(R.id.lly_explain);
            viewHolder.mLayoutSingleSelec = (RelativeLayout ) convertView.findViewById(R.id.rly_selec);
            // mLayoutSelec and mLayoutSingleSelec both look up R.id.rly_selec, so they are the
            // same view. Hiding one for default rows also hides the clickable selector.
            viewHolder.mLayoutSelec = (RelativeLayout ) convertView.findViewById(R.id.rly_selec);
            viewHolder.mTextSingleName = (TextView)convertView.findViewById(R.id.tv_single_name);
            viewHolder.mLayoutMore = (LinearLayout )convertView.findViewById(R.id.lly_more);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        final CommissionShopModle modle = commissionShopModles.get(position);

        // The label is overwritten from type: 1 and 2 get fixed labels, and any other type keeps
        // the numName it already had.
        if (modle.type == 1){
            modle.numName = "会员";
        }else if (modle.type == 2){
            modle.numName = "商城宝贝";
        }

        // productCount -1 shows the bare label. Otherwise the count is appended, so type 2 with a
        // count of 5 shows the mall-item label followed by ":(5)".
        if (modle.productCount == -1){
            viewHolder.mTextSingleName.setText(modle.numName);
        }else{
            viewHolder.mTextSingleName.setText(modle.numName+":(" + modle.productCount + ")" );
        }

        viewHolder.mTextName.setText(modle.name);
        // Scales are strings shown with a "%" suffix, so firstScale "10" shows as the first-tier
        // label plus "10%".
        viewHolder.mTextFir.setText("一级:" + modle.firstScale + "%");
        viewHolder.mTextSec.setText("二级:" + modle.secondScale + "%");
        viewHolder.mTextThr.setText("三级:" + modle.thirdScale + "%");

        // The switch and the extra layout are set on both branches because a recycled row would
        // otherwise keep the last row's look. Each bind also brings selectedList in line with
        // modle.state.
        if (modle.state){
            viewHolder.mButtonSwitch.setChecked(true);
            if (!selectedList.contains(modle.id)) {
                selectedList.add(modle.id);
            }
            viewHolder.mLayoutMore.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mButtonSwitch.setChecked(false);
            selectedList.remove(modle.id);
            viewHolder.mLayoutMore.setVisibility(View.GONE);
        }

        // Non-default rows hide the explain and show the selector, so a recycled view does not
        // keep what the earlier row set.
        if (modle.isDefault){
            if (StringUtil.isNotEmpty(modle.description)){
                viewHolder.mLayoutExplain.setVisibility(View.VISIBLE);
                viewHolder.mTextIntroduce.setText(modle.description);
            }else{
                viewHolder.mLayoutExplain.setVisibility(View.GONE);
            }

            viewHolder.mLayoutSelec.setVisibility(View.GONE);
        }else{
            viewHolder.mLayoutExplain.setVisibility(View.GONE);
            viewHolder.mLayoutSelec.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on each bind so they capture this row's modle and position. Type
        // 1 opens SelectDistrbVip and any other type opens SelectDistrbShop, both with request
        // code 10011.
        viewHolder.mLayoutSingleSelec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (modle.type == 1){
                     intent = new Intent(context, SelectDistrbVip.class);
                }else{
                    intent = new Intent(context, SelectDistrbShop.class);
                }

                intent.putExtra("extra_string", mBizId);
                intent.putExtra("extra_id", position);
                intent.putExtra("id", modle.id);
                context.startActivityForResult(intent,10011);
            }
        });

        // Sends the current scales, rule id and row position so the result can be matched back to
        // this row.
        viewHolder.mLayoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SettingProportion.class);
                intent.putExtra("extra_string", mBizId);
                intent.putExtra("name", modle.name);
                intent.putExtra("ruleId", modle.id);
                intent.putExtra("firstScale", modle.firstScale);
                intent.putExtra("secondScale", modle.secondScale);
                intent.putExtra("thirdScale", modle.thirdScale);
                intent.putExtra("extra_id", position);

                if ("1".equals(shopType)){
                    intent.putExtra("extra_boolean", false);
                    context.startActivityForResult(intent, 10001);
                }else{
                    intent.putExtra("extra_boolean", true);
                    context.startActivityForResult(intent, 20001);
                }

            }
        });

        //ToggleButton
        final ViewHolder holder =viewHolder;
        // The branch follows modle.state rather than the switch's checked state. The ToggleButton
        // has already flipped itself by the time the click runs, so both callback outcomes set
        // checked explicitly: success keeps the new state and failure puts the old one back.
        viewHolder.mButtonSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modle.state){
                    //关闭
                    changeSwitch(false,modle,new Callback<Boolean>() {
                        @Override
                        public void execute(Boolean obj) {
                            if (obj){
                                holder.mButtonSwitch.setChecked(false);
                                selectedList.remove(modle.id);
                                modle.state = false;
                                holder.mLayoutMore.setVisibility(View.GONE);
                            }else{
                                holder.mButtonSwitch.setChecked(true);
                                holder.mLayoutMore.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }else{
                    changeSwitch(true,modle,new Callback<Boolean>() {
                        @Override
                        public void execute(Boolean obj) {
                            if (obj){
                                holder.mButtonSwitch.setChecked(true);
                                if (!selectedList.contains(modle.id)) {
                                    selectedList.add(modle.id);
                                }
                                modle.state = true;
                                holder.mLayoutMore.setVisibility(View.VISIBLE);
                            } else{
                                holder.mButtonSwitch.setChecked(false);
                                holder.mLayoutMore.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            }
        });


        return convertView;
    }

    /**
     * Shows a loading dialog and posts ruleId, state and type for the rule. The callback gets true
     * only when the response code is 0. Any other code, a failure or an error gives false. The
     * callback may be null.
     */
    private void changeSwitch(boolean state ,final CommissionShopModle modle , final Callback<Boolean> callback){
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show("请稍后...");
        // This local reads the biz id from the hosting Activity's launch intent and hides the
        // field of the same name inside this method.
        String mBizId = context.getIntent().getStringExtra("extra_string");

        ReqResult req = new ReqResult();
        Map<String, String> map = new HashMap<String, String>();
        // Common parameters go into the map first. The three keys put after them win if a name
        // clashes.
        NetHelper.parseParam(map);
        map.put("ruleId",modle.id);
        // Booleans and ints are sent as text, for example "true" and "1".
        map.put("state",state+"");
        map.put("type",modle.type+"");

        String switchUrl = context.getResources().getString(R.string.distrbution_swich);
        // The URL pattern comes from a string resource, and the biz id is substituted into it.
        switchUrl = String.format(switchUrl, mBizId);

        NetAsynTask.connectByPost(Constant.url_base + switchUrl, map,
                new NetCallbackWrapper(req) {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        if (req.code == 0){
                            if (callback != null) {
                                callback.execute(true);
                            }
                        }else{
                            if (callback != null) {
                                callback.execute(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The dialog is dismissed here, whatever the request's outcome.
                        super.onComplete();
                        dialog.dismiss();
                    }

                    // onComplete runs before the outcome, so a failed request reverts the switch here.
                    @Override
                    public void onGetFaild() {
                        super.onGetFaild();
                        if (callback != null) {
                            callback.execute(false);
                        }
                    }

                    @Override
                    public void onGetError() {
                        super.onGetError();
                        if (callback != null) {
                            callback.execute(false);
                        }
                    }
                }, req);
    }


    /**
     * Returns the adapter's own list, so later binds and toggles keep changing what the caller
     * holds.
     */
    public List<String> getDataList(){
        return selectedList;
    }


}
