/*
 * Binds commission rule rows (CommissionShopBean) to list items, showing the rule name, first to
 * third level percentages up to sfLevel, either a description or a picker entry, and an on/off
 * switch. setData should be called before rows are drawn or the proportion screen is opened,
 * because getView and startSetProportion read sfLevel and maxRatio. Tapping the switch posts the
 * new state through changeSwitch, and the bean, the switch and selectedList change only when the
 * server answers with code 0; any other outcome puts the switch back. Picker and setting taps
 * start screens for result on the host Activity, passing the row position as extra_id.
 */
package com.teldetor.businesscard.group.distrib.ui.adapter;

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
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.distrib.bean.CommissionShopBean;
import com.teldetor.businesscard.group.distrib.ui.SelectDistrbShop;
import com.teldetor.businesscard.group.distrib.ui.SelectDistrbVip;
import com.teldetor.businesscard.group.distrib.ui.SettingProportion;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribSingleActivity;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分佣设置页adapter
 */
public class CommissionShopAdapter extends BaseAdapter {
    /**
     * Rows backing the list, stored by reference rather than copied, so the caller's later edits
     * show after notifyDataSetChanged.
     */
    private List<CommissionShopBean> mCommissionShopBeen;
    /**
     * Must be an Activity, because rows start screens with startActivityForResult and changeSwitch
     * reads extra_string from this Activity's intent.
     */
    private Activity context;
    private LayoutInflater mLatoutInflater;
    /**
     * Compared with "1" in startSetProportion to pick the extra_boolean value sent to the
     * proportion screen.
     */
    private String shopType;
    /**
     * Number of commission levels shown per row, acted on by setSfLevel for values 1 to 3; it
     * stays 0 until setData is called.
     */
    private int sfLevel;
    private String mBizId;
    /**
     * Ids of rules currently switched on, kept in step by getView on each bind and by the switch
     * callbacks; getDataList returns this same list object.
     */
    private final List<String> selectedList;
    /**
     * Forwarded to SettingProportion as maxRatio; it stays 0.0 until setData is called.
     */
    private double maxRatio;

    /**
     * mBizId is forwarded as extra_string to every screen this adapter opens.
     */
    public CommissionShopAdapter(List<CommissionShopBean> mCommissionShopBeen, Activity context, String shopType,String mBizId) {
        this.mCommissionShopBeen = mCommissionShopBeen;
        this.context = context;
        this.shopType = shopType;
        this.mBizId=mBizId;
        mLatoutInflater = LayoutInflater.from(context);
        selectedList = new ArrayList<String>();

    }

    /**
     * Only stores the values; rows already on screen pick up a new sfLevel on their next bind, for
     * example after notifyDataSetChanged.
     */
    public void setData(double maxRatio, int sfLevel) {
        this.sfLevel=sfLevel;
        this.maxRatio = maxRatio;
    }


    @Override
    public int getCount() {
        return mCommissionShopBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommissionShopBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the position, not the id, identifies a row.
        return 0;
    }

    /**
     * Reuses convertView through the ViewHolder kept in its tag, then sets every field and
     * listener again from the bean at position, because a recycled view still holds the previous
     * row's text, visibility and listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLatoutInflater.inflate(R.layout.default_distribution_item, parent, false);
            viewHolder.mTextName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mButtonSwitch = (ToggleButton) convertView.findViewById(R.id.tlb_switch);
            viewHolder.mTextFir = (TextView) convertView.findViewById(R.id.tv_fir);
            viewHolder.mTextSec = (TextView) convertView.findViewById(R.id.tv_sec);
            viewHolder.mTextThr = (TextView) convertView.findViewById(R.id.tv_thr);
            viewHolder.mLayoutSetting = (LinearLayout) convertView.findViewById(R.id.lly_setting);
            viewHolder.mTextIntroduce = (TextView) convertView.findViewById(R.id.tv_explain);
            viewHolder.mLayoutExplain = (LinearLayout) convertView.findViewById(R.id.lly_explain);
            viewHolder.mLayoutSingleSelec = (RelativeLayout) convertView.findViewById(R.id.rly_selec);
            viewHolder.mLayoutSelec = (RelativeLayout) convertView.findViewById(R.id.rly_selec);
            viewHolder.mTextSingleName = (TextView) convertView.findViewById(R.id.tv_single_name);
            viewHolder.tvSetting = (TextView) convertView.findViewById(R.id.tv_setting);
            viewHolder.mLayoutMore=(LinearLayout)convertView.findViewById(R.id.lly_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind so a recycled view picks up the sfLevel most recently set through
        // setData.
        setSfLevel( viewHolder);
        final CommissionShopBean modle = mCommissionShopBeen.get(position);
        // numName is overwritten from type: 1 gives the member label, 2 the shop item label, and
        // any other type keeps the value already in the bean.
        if (modle.type == 1) {
            modle.numName = "会员";
        } else if (modle.type == 2) {
            modle.numName = "商城宝贝";
        }
        // A productCount of -1 shows the label alone; otherwise the count is appended, for example
        // a count of 5 shows numName:(5).
        if (modle.productCount == -1) {
            viewHolder.mTextSingleName.setText(modle.numName);
        } else {
            viewHolder.mTextSingleName.setText(modle.numName + ":" + "(" + modle.productCount + ")");
        }
        viewHolder.mTextName.setText(modle.name);
        viewHolder.mTextFir.setText("一级:" + modle.firstScale+"%");
        viewHolder.mTextSec.setText("二级:" + modle.secondScale+"%");
        viewHolder.mTextThr.setText("三级:" + modle.thirdScale+"%");
        // The bean's state decides the switch position and whether the extra area is shown, and
        // selectedList is brought in line with it on every bind.
        if (modle.state) {
            viewHolder.mButtonSwitch.setChecked(true);
            // getView runs repeatedly for the same row, so avoid duplicate ids
            if (!selectedList.contains(modle.id)) {
                selectedList.add(modle.id);
            }
            viewHolder.mLayoutMore.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mButtonSwitch.setChecked(false);
            // Removing an id that is not in the list changes nothing, so binding a row that is off
            // is harmless.
            selectedList.remove(modle.id);
            viewHolder.mLayoutMore.setVisibility(View.GONE);
        }

        // Default rules show their description, hidden when it is empty, and never the picker; all
        // other rules show the picker and never the description.
        if (modle.isDefault) {
            if (StringUtil.isNotEmpty(modle.description)) {
                viewHolder.mLayoutExplain.setVisibility(View.VISIBLE);
                viewHolder.mTextIntroduce.setText(modle.description);
            } else {
                viewHolder.mLayoutExplain.setVisibility(View.GONE);
            }
            viewHolder.mLayoutSelec.setVisibility(View.GONE);
        } else {
            viewHolder.mLayoutSelec.setVisibility(View.VISIBLE);
            viewHolder.mLayoutExplain.setVisibility(View.GONE);
        }
        viewHolder.mLayoutSingleSelec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Type 1 opens the member picker and every other type opens the shop picker. The
                // host activity must handle REQUEST_CODE_SELECT and use extra_id to find the row.
                if (modle.type == 1) {
                    intent = new Intent(context, SelectDistrbVip.class);
                } else {
                    intent = new Intent(context, SelectDistrbShop.class);
                }
                intent.putExtra("extra_string",mBizId);
                // The position is captured when the row is bound, so the result handler can find
                // this row again only while the list order stays the same.
                intent.putExtra("extra_id", position);
                intent.putExtra("id",modle.id);
                context.startActivityForResult(intent,DistribSingleActivity.REQUEST_CODE_SELECT);
            }
        });
        // The setting text and the whole setting layout both open the same proportion screen for
        // this row.
        viewHolder.tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSetProportion(modle,position);
            }
        });
        viewHolder.mLayoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSetProportion(modle,position);
            }
        });
        // Final copy so the anonymous switch callbacks can reach this row's views.
        final ViewHolder viewHolder1 = viewHolder;
        // A ToggleButton flips itself when clicked; the callbacks then set its checked state again
        // from the server's answer, so a refusal or a network error returns it to its earlier
        // position.
        viewHolder.mButtonSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The request is chosen from modle.state, the last confirmed state, not from the
                // switch's checked state after the click.
                if (modle.state) {
                    changeSwitch(false, modle, new Callback<Boolean>() {
                        @Override
                        public void execute(Boolean param) {
                            if (param) {
                                viewHolder1.mButtonSwitch.setChecked(false);
                                selectedList.remove(modle.id);
                                modle.state=false;
                                viewHolder1.mLayoutMore.setVisibility(View.GONE);
                            } else {
                                viewHolder1.mButtonSwitch.setChecked(true);
                                viewHolder1.mLayoutMore.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    changeSwitch(true, modle, new Callback<Boolean>() {
                        @Override
                        public void execute(Boolean param) {
                            // Only a confirmed change updates the bean and selectedList; on
                            // failure the switch and the extra area are restored to the off state.
                            if (param) {
                                viewHolder1.mButtonSwitch.setChecked(true);
                                selectedList.add(modle.id);
                                modle.state=true;
                                viewHolder1.mLayoutMore.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder1.mButtonSwitch.setChecked(false);
                                viewHolder1.mLayoutMore.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            }
        });
        return convertView;
    }


    /**
     * Sends the rule's name, id, current three scales, maxRatio and sfLevel to SettingProportion;
     * the result comes back under REQUEST_CODE_SET_PROPORTION with the row position in extra_id.
     */
    private void startSetProportion(CommissionShopBean modle ,int position) {
        Intent intent = new Intent(context, SettingProportion.class);
        intent.putExtra("extra_string", mBizId);
        intent.putExtra("name",modle.name);
        intent.putExtra("ruleId",modle.id);
        intent.putExtra("firstScale",modle.firstScale);
        intent.putExtra("secondScale",modle.secondScale);
        intent.putExtra("thirdScale",modle.thirdScale);
        intent.putExtra("extra_id", position);
        intent.putExtra("maxRatio",maxRatio);
        intent.putExtra("sfLevel",sfLevel);
        // Both branches use the same request code: shopType "1" sends extra_boolean false, and any
        // other value, including null, sends true.
        if("1".equals(shopType)){
            intent.putExtra("extra_boolean",false);
            context.startActivityForResult(intent, DistribSingleActivity.REQUEST_CODE_SET_PROPORTION);
        }else{
            intent.putExtra("extra_boolean",true);
            context.startActivityForResult(intent, DistribSingleActivity.REQUEST_CODE_SET_PROPORTION);
        }
    }

    /**
     * Child views of one row, looked up once when the row is inflated and stored as the row view's
     * tag.
     */
    public class ViewHolder {
        TextView mTextName;
        ToggleButton mButtonSwitch;
        TextView mTextFir;
        TextView mTextSec;
        TextView mTextThr;
        LinearLayout mLayoutSetting;
        TextView mTextIntroduce;
        LinearLayout mLayoutExplain;
        RelativeLayout mLayoutSingleSelec;
        RelativeLayout mLayoutSelec;
        TextView mTextSingleName;
        TextView tvSetting;
        LinearLayout mLayoutMore;
    }

    /**
     * Shows the first sfLevel level labels and hides the rest, for example level 2 shows the first
     * and second and hides the third; values outside 1 to 3 leave all three labels as they were.
     */
    private void setSfLevel(ViewHolder viewHolder) {
        switch (sfLevel) {
            case 1:
                viewHolder.mTextFir.setVisibility(View.VISIBLE);
                viewHolder.mTextSec.setVisibility(View.GONE);
                viewHolder.mTextThr.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.mTextFir.setVisibility(View.VISIBLE);
                viewHolder.mTextSec.setVisibility(View.VISIBLE);
                viewHolder.mTextThr.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.mTextFir.setVisibility(View.VISIBLE);
                viewHolder.mTextSec.setVisibility(View.VISIBLE);
                viewHolder.mTextThr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开或者关闭选项
     *
     * @param model
     * @param callback
     */
    private void changeSwitch(final boolean b, final CommissionShopBean model, final Callback<Boolean> callback) {
        // Shows a loading dialog, posts ruleId, the requested state b and the rule type to the
        // switch URL, and calls back with true only when the response code is 0; a non-zero code,
        // a failure or an error calls back with false.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show("请稍后...");
        // The business id for the URL is read from the host Activity's intent, not taken from
        // mBizId.
        String bizId = context.getIntent().getStringExtra("extra_string");
        final ReqResult req = new ReqResult();
        Map<String, String> params = new HashMap<String, String>();
        NetHelper.parseParam(params);
        params.put("ruleId", model.id);
        // The boolean is sent as the string "true" or "false"; the type goes as its decimal text,
        // for example "1".
        params.put("state", b + "");
        params.put("type", model.type + "");
        // The string resource is used as a format pattern that takes the business id.
        String url = String.format(context.getResources().getString(R.string.distrbution_swich), bizId);
        NetAsynTask.connectByPost(Constant.url_base + url, params,
                new NetCallbackWrapper(req) {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // Only code 0 counts as success; any other code makes the row restore its
                        // switch through callback(false).
                        if (req.code == 0) {
                            if (callback != null) {
                                callback.execute(true);
                            }

                        } else {
                            if (callback != null) {
                                callback.execute(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Closes the dialog opened at the start of changeSwitch.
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
     * Returns the live list, not a copy; rules whose rows have never been bound or switched are
     * not in it, even when their state is on.
     */
    public List<String> getDataList() {
        return selectedList;
    }

}
