/*
 * Binds a list of enterprise records to rows that show a logo, a name, a description and four
 * action buttons: collect, like, follow and contact. getView reuses each row through a HolderView
 * and fills it from mData. Each button stores its row position as a tag, so its listener looks up
 * the record when it is clicked. Collecting runs a network request behind a wait dialog, then
 * updates the record, the local database and a broadcast. Liking changes local state first and
 * then sends a request. Follow and contact open a dialog built by showDialog and showLX with app,
 * WeChat, profile, chat, dial or SMS entries. setDate must supply the list before the adapter is
 * displayed.
 */
package com.teldetor.businesscard.discovery.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.contacts.ModelContactsEnterprise;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Row adapter for a ListView. Row state lives in the ModelContactsEnterprise objects, so any
 * change a click makes to a record is shown again when the row is rebound.
 */
public class EnterpriseListAdapter extends BaseAdapter {
    /**
     * Backing list, set only through setDate. getCount reads its size directly, so it must be
     * non-null before the list asks for rows.
     */
    private List<ModelContactsEnterprise> mData;
    private Activity mCon;
    /**
     * Stored from the constructor but never read in this class.
     */
    private boolean showSelect = true;
    /**
     * Like animation, loaded once and shared by every row.
     */
    private Animation animation;
    /**
     * Image loader for the logos, configured once in the constructor.
     */
    FinalBitmap fb;
    /**
     * Preference key that is set to false after a successful collect.
     */
    private static String SOUCANG_ENTERPRISE = "first_soucang_enterprise";

    /**
     * Replaces the list reference without notifying observers, so the caller must call
     * notifyDataSetChanged when the adapter is already attached.
     */
    public void setDate(List<ModelContactsEnterprise> list) {
        this.mData = list;
    }

    public EnterpriseListAdapter(Activity act, boolean showSelect) {
        super();
        this.mCon = act;
        this.showSelect = showSelect;

        // The placeholder and failure images are the same default enterprise header. The decode
        // bounds are square, using the def_touxiang dimension for both sides.
        animation = AnimationUtils.loadAnimation(mCon, R.anim.dianzan_anim);
        fb = FinalBitmap.create(mCon, Constant.path_cache);
        fb.configLoadingImage(R.drawable.def_header_enterprise);
        fb.configLoadfailImage(R.drawable.def_header_enterprise);
        fb.configBitmapMaxHeight(mCon.getResources().getDimensionPixelSize(R.dimen.def_touxiang));
        fb.configBitmapMaxWidth(mCon.getResources().getDimensionPixelSize(R.dimen.def_touxiang));
        // Turns off the loader's display animation.
        fb.configIsUseAnim(false);

    }

    /**
     * Pauses or resumes the image loader's work. Rows bound while paused show the loading image
     * until loading resumes with false.
     */
    public void isStopLoadImg(boolean isStopLoad) {

        if (fb != null) {
            if (isStopLoad == true) {
                fb.pauseWork(true);
            } else {
                fb.pauseWork(false);
            }
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Returns the position itself rather than the record, so callers needing the data must index
     * mData.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HolderView holer;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and its child views are looked up once.
        if (convertView != null && convertView.getTag() != null) {
            holer = (HolderView) convertView.getTag();
        } else {
            holer = new HolderView();
            // Inflates with a null parent, so the row's layout params are created by the ListView
            // rather than read from the item layout root.
            convertView = LayoutInflater.from(mCon).inflate(R.layout.discovery_enterprise_list_item, null);
            holer.mBtnGZ = convertView.findViewById(R.id.mBtnGZ);
            holer.mImgLogo = (ImageView) convertView.findViewById(R.id.mImg);
            holer.mBtnSCImg = (ImageView) convertView.findViewById(R.id.mBtnSCImg);
            holer.mBtnZanImg = (ImageView) convertView.findViewById(R.id.mBtnZanImg);

            holer.mTxtName = (TextView) convertView.findViewById(R.id.mTxtName);
            holer.mTxtContent = (TextView) convertView.findViewById(R.id.mTxtContent);
            holer.mBtnSCTxt = (TextView) convertView.findViewById(R.id.mBtnSCTxt);
            holer.mBtnZanTxt = (TextView) convertView.findViewById(R.id.mBtnZanTxt);
            holer.mBtnGZTxt = (TextView) convertView.findViewById(R.id.mBtnGZTxt);
            holer.mBtnLXTxt = (TextView) convertView.findViewById(R.id.mBtnLXTxt);
            holer.mBtnSC = convertView.findViewById(R.id.mBtnSC);
            holer.mBtnZan = convertView.findViewById(R.id.mBtnZan);
            // The contact button is the view with id mZan; mBtnZan is a separate view.
            holer.mBtnLX = convertView.findViewById(R.id.mZan);
            holer.mView = convertView.findViewById(R.id.mView);

            convertView.setTag(holer);
        }
        ModelContactsEnterprise m = mData.get(position);

        fb.display(holer.mImgLogo, m.imgUrl);

        try {
            // Length is measured in GBK bytes, where each Chinese character takes two bytes and
            // ASCII takes one. For example, 14 Chinese characters give 28 bytes, which is more
            // than 26, so the name is cut with StringUtil.getSubString and "..." is added. Ten
            // Chinese characters give 20 bytes and are shown in full.
            if (StringUtil.isNotBlank(m.name) && m.name.getBytes("gbk").length > 26) {
                holer.mTxtName.setText(StringUtil.getSubString(m.name, 1, 26) + "...");
            } else {
                holer.mTxtName.setText(m.name);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        holer.mTxtContent.setText(m.content);
        holer.mBtnZanTxt.setText(m.countZan);
        // Positions are stored as tags, not captured, because recycled rows get new listeners and
        // new tags each time they are bound. The listeners below read the tag at click time.
        holer.mBtnSC.setTag(position);
        holer.mBtnZan.setTag(position);
        holer.mBtnGZ.setTag(position);
        holer.mBtnLX.setTag(position);


        // An attention value of "1" marks the record as collected, and the button shows
        // "Collected" with the filled icon. Blank or any other value shows "Collect".
        if (StringUtil.isNotBlank(m.attention) && m.attention.equals("1")) {
            holer.mBtnSCTxt.setText("已收藏");
            holer.mBtnSCImg.setBackgroundDrawable(mCon.getResources().getDrawable(R.drawable.discovery_shoucang2));
        } else {
            holer.mBtnSCTxt.setText("收藏");
            holer.mBtnSCImg.setBackgroundDrawable(mCon.getResources().getDrawable(R.drawable.discovery_shoucang1));
        }

        // Only the exact value "1" marks the record as liked. The check is written so that a null
        // isLaud falls to the unliked styling.
        if ("1".equals(m.isLaud)) {
            holer.mBtnZanTxt.setTextColor(mCon.getResources().getColor(R.color.zan_wenzi2));
            holer.mBtnZanImg.setSelected(true);
        } else {
            holer.mBtnZanTxt.setTextColor(mCon.getResources().getColor(R.color.zan_wenzi1));
            holer.mBtnZanImg.setSelected(false);
        }
        // The follow button is greyed when both the app URL and the WeChat image URL are blank.
        // The follow listener below applies the same test and ignores the click in that case.
        if (StringUtil.isBlank(m.appUrl) && StringUtil.isBlank(m.weixinImgUrl)) {
            holer.mBtnGZTxt.setTextColor(mCon.getResources().getColor(R.color.enterprise_list_item_unclickable_text_color));
            holer.mBtnGZ.setBackgroundDrawable(mCon.getResources().getDrawable(R.drawable.biankuang_huixian1));
        } else {
            holer.mBtnGZTxt.setTextColor(mCon.getResources().getColor(R.color.enterprise_list_item_clickable_text_color));
            holer.mBtnGZ.setBackgroundDrawable(mCon.getResources().getDrawable(R.drawable.biankuang_huixian));
        }
        // The contact button is greyed only when all three of customId, phoneNum and phoneNumSms
        // are blank. This mirrors the guard in its click listener.
        if (StringUtil.isBlank(m.customId) && StringUtil.isBlank(m.phoneNum) && StringUtil.isBlank(m.phoneNumSms)) {
            holer.mBtnLXTxt.setTextColor(mCon.getResources().getColor(R.color.enterprise_list_item_unclickable_text_color));
            holer.mBtnLX.setBackgroundDrawable(mCon.getResources().getDrawable(R.drawable.biankuang_huixian1));
        } else {
            holer.mBtnLXTxt.setTextColor(mCon.getResources().getColor(R.color.enterprise_list_item_clickable_text_color));
            holer.mBtnLX.setBackgroundDrawable(mCon.getResources().getDrawable(R.drawable.biankuang_huixian));
        }

        // Final copy of the holder so the listeners can update this row's views after the network
        // callbacks return.
        final HolderView view = holer;
        holer.mBtnSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                final int index = (Integer) v.getTag();
                // Records already marked collected do nothing, so repeated taps on a collected row
                // send no requests.
                if (mData.get(index) != null && "1".equals(mData.get(index).attention)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Skips a second tap on the same row while its request is still pending. Only one
                // index is tracked, and onComplete resets it to -1.
                if (lastSCIndex == index) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                lastSCIndex = index;

                final ToastDialog waitDialog = new ToastDialog(mCon);
                waitDialog.showWaitMessage("收藏中...");

                // The record's id and two fixed string arguments are passed to the collect
                // request.
                NetHelper.doShouCang(mData.get(index).id, "2", "1", new NetCallback() {
                    @Override
                    public void onGetSucc() {

                        new ToastDialog(mCon).showSuccess("收藏成功");
                        // Tells any registered receivers that enterprise data changed, so other
                        // screens can refresh.
                        mCon.sendBroadcast(new Intent("update_enterprise_broadcast"));
                        PreferencesUtils.putBoolean(mCon, SOUCANG_ENTERPRISE, false);
                        // The record is updated first, so a later rebind shows "Collected" even if
                        // this row's view has been recycled.
                        mData.get(index).attention = "1";
                        // The holder may now show a different position, because the row can be
                        // scrolled and rebound while the request runs. Its views are updated only
                        // if the button's tag still equals the collected index.
                        if ((Integer) view.mBtnSC.getTag() == index) {
                            view.mBtnSCTxt.setText("已收藏");
                            view.mBtnSCImg.setBackgroundDrawable(mCon.getResources().getDrawable(R.drawable.discovery_shoucang2));
                        }
                        // The record is saved to the app database, and if save throws, the code
                        // falls back to updating the existing entry.
                        try {
                            App.app.getDB().save(mData.get(index));
                        } catch (Exception e) {
                            App.app.getDB().update(mData.get(index));
                        }
                    }

                    @Override
                    public void onGetFaild() {
                        new ToastDialog(mCon).showWarn("收藏失败");
                    }

                    @Override
                    public void onGetError() {
                        new ToastDialog(mCon).showWarn("收藏失败");
                    }

                    @Override
                    public void onComplete() {
                        // Runs after success, failure or error, so the wait dialog is closed and
                        // the same row can be tapped again.
                        waitDialog.disWaitMessage();
                        lastSCIndex = -1;
                    }

                });
                NBSEventTraceEngine.onClickEventExit();

            }
        });

        holer.mBtnZan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int p = (Integer) v.getTag();
                // Liking updates local state, count, colour and animation before the request is
                // sent. The request callbacks are empty, so nothing is rolled back if it fails.
                // Any isLaud other than "0" or null shows the already-liked toast.
                if (mData.get(p).isLaud == null || mData.get(p).isLaud.equals("0")) {
                    mData.get(p).isLaud = "1";

                    String zanNum = mData.get(p).countZan;
                    if(Utils.isNum(zanNum)){
                        int zan = Integer.parseInt(zanNum);
                        // For example, a count of "12" becomes "13". A count that is not numeric
                        // keeps its text, but the record is still marked liked.
                        mData.get(position).countZan=(zan+1)+"";
                        view.mBtnZanTxt.setText(mData.get(p).countZan);
                    }



                    view.mBtnZanTxt.setTextColor(mCon.getResources().getColor(R.color.zan_wenzi2));
                    view.mBtnZanImg.setSelected(true);
                    view.mBtnZanImg.startAnimation(animation);

                    // Redraws all rows from mData, so the new count and liked state survive
                    // scrolling.
                    notifyDataSetChanged();

                    // The record's id is passed twice, along with fixed arguments.
                    NetHelper.doZan(mData.get(p).id, "3", false, "3", mData.get(p).id, new NetCallback() {
                        @Override
                        public void onGetSucc() {

                        }

                        @Override
                        public void onGetFaild() {

                        }

                        @Override
                        public void onGetError() {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {

                    ToastUtil.showMessage("亲，您已经赞了");

                }
                NBSEventTraceEngine.onClickEventExit();

            }


        });


        // Runs on each bind, replacing the listener from the row's previous position.
        holer.mBtnGZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                final int p = (Integer) v.getTag();
                // Uses the same blank test as the greyed styling, so a disabled-looking follow
                // button does nothing.
                if (StringUtil.isBlank(mData.get(p).appUrl) && StringUtil.isBlank(mData.get(p).weixinImgUrl)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    showDialog(p, "0");
                    NBSEventTraceEngine.onClickEventExit();
                }
            }
        });
        holer.mBtnLX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                final int p = (Integer) v.getTag();
                if (StringUtil.isBlank(mData.get(p).customId) && StringUtil.isBlank(mData.get(p).phoneNum) && StringUtil.isBlank(mData.get(p).phoneNumSms)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    showDialog(p, "1");
                    NBSEventTraceEngine.onClickEventExit();
                }
            }
        });
        // Hides the bottom divider only on the last row. Recycled rows must set it back to
        // visible, which the else branch does.
        if (position == mData.size() - 1) {
            holer.mView.setVisibility(View.GONE);
        } else {
            holer.mView.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * @param position
     * @param type     0--关注；1--联系
     */
    private void showDialog(final int position, String type) {
        // Builds a new dialog on each call. Type "0" shows the follow section, and any other value
        // shows the contact section through showLX.
        final Dialog dg = new Dialog(mCon);
        dg.setBackgroud2(0);
        View mView = View.inflate(mCon, R.layout.dialog_discovery_enterprise_list_item, null);

        TextView titleTxt = (TextView) mView.findViewById(R.id.txt);
        TextView mAPPTxt = (TextView) mView.findViewById(R.id.mAPP_tv);
        TextView mWeiXinTxt = (TextView) mView.findViewById(R.id.mWeiXin_tv);

        if (type.equals("0")) {
            titleTxt.setText("关注");
            mView.findViewById(R.id.guanZhu_Layout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.lianXi_Layout).setVisibility(View.GONE);

            final String appURL = mData.get(position).appUrl;
            final String weiXinURL = mData.get(position).weixinImgUrl;
            // Hides the app entry and the separator above it when no app URL exists. The caller's
            // guard ensures at least one of the two entries stays visible.
            if (StringUtil.isBlank(appURL)) {
                mAPPTxt.setVisibility(View.GONE);
                mView.findViewById(R.id.guanZhu_line1).setVisibility(View.GONE);
            }
            if (StringUtil.isBlank(weiXinURL)) {
                mWeiXinTxt.setVisibility(View.GONE);
            }

            mAPPTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Opens the app URL with ACTION_VIEW, letting the system choose a handler such
                    // as a browser.
                    Uri uri = Uri.parse(appURL);
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                    mCon.startActivity(downloadIntent);
                    dg.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mWeiXinTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Intent intent = new Intent();
                    // Opens the WeChat screen with the enterprise name and the WeChat image URL as
                    // extras.
                    intent.setClass(mCon, EnterpriseWeiXin.class);
                    intent.putExtra("name", mData.get(position).name);
                    intent.putExtra("imgURL", mData.get(position).weixinImgUrl);
                    mCon.startActivity(intent);
                    dg.dismiss();
                    NBSEventTraceEngine.onClickEventExit();

                }
            });

        } else {
            titleTxt.setText("联系");
            mView.findViewById(R.id.lianXi_Layout).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.guanZhu_Layout).setVisibility(View.GONE);
            showLX(dg, mView, position);
        }
        // The content view is set after all visibility and listeners are configured, and only then
        // is the dialog shown.
        dg.setView(mView);
        dg.show();
    }

    /**
     * 联系
     *
     * @param dg
     * @param view
     * @param position
     */
    private void showLX(final Dialog dg, View view, final int position) {
        // Sets up the contact section. Each field that is blank hides its entries, and each entry
        // gets a listener that dismisses this dialog before acting.
        TextView mMP_tv = (TextView) view.findViewById(R.id.mMP_tv);
        TextView mSend_ZhangXin_tv = (TextView) view.findViewById(R.id.mSend_ZhangXin_tv);
        TextView mPhone_tv = (TextView) view.findViewById(R.id.mPhone_tv);
        TextView mSMS_tv = (TextView) view.findViewById(R.id.mSMS_tv);

        final String mpStr = mData.get(position).customId;
        final String phoneStr = mData.get(position).phoneNum;
        final String smsStr = mData.get(position).phoneNumSms;
        // Both the profile entry and the chat entry depend on customId, so a blank id hides both
        // of them and their two separators.
        if (StringUtil.isBlank(mpStr)) {
            mMP_tv.setVisibility(View.GONE);
            view.findViewById(R.id.lianXin_line1).setVisibility(View.GONE);
            mSend_ZhangXin_tv.setVisibility(View.GONE);
            view.findViewById(R.id.lianXin_line2).setVisibility(View.GONE);
        }
        // A blank phone number hides the call entry and its separator. SMS hides only its own
        // entry, since it has no separator.
        if (StringUtil.isBlank(phoneStr)) {
            mPhone_tv.setVisibility(View.GONE);
            view.findViewById(R.id.lianXin_line3).setVisibility(View.GONE);
        }
        if (StringUtil.isBlank(smsStr)) {
            mSMS_tv.setVisibility(View.GONE);
        }


        mMP_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dg.dismiss();
                // Opens the other-user center, passing customId and customName as extras under the
                // keys extra_id and extra_name.
                Intent i1 = new Intent(mCon, OtherCenter.class);
                i1.putExtra(
                        "extra_id",
                        mData.get(position).customId);
                i1.putExtra(
                        "extra_name",
                        mData.get(position).customName);
                mCon.startActivity(i1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mSend_ZhangXin_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dg.dismiss();
                // Starts a one-to-one chat session keyed by customId.
                SessionHelper.startP2PSession(
                        mCon,
                        mData.get(position).customId);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mPhone_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dg.dismiss();
                // Shows the number in a confirmation dialog first. ACTION_DIAL only opens the
                // dialer with the number filled in, so no call permission is needed and the user
                // still places the call.
                ConfirmDialog dialog = new ConfirmDialog(mCon);
                dialog.setMessage(phoneStr);
                dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, "呼叫", new ConfirmDialog.OnConfirmDialogClickListener() {

                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        Uri uri = Uri.parse("tel:" + phoneStr);
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        mCon.startActivity(it);
                    }
                });
                dialog.show();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mSMS_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dg.dismiss();
                ConfirmDialog dialog = new ConfirmDialog(mCon);
                dialog.setMessage(smsStr);
                dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, "发短信", new ConfirmDialog.OnConfirmDialogClickListener() {

                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        Uri uri2 = Uri.parse("smsto:" + smsStr);
                        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the
                        // number without sending anything.
                        Intent i = new Intent(Intent.ACTION_SENDTO, uri2);
                        mCon.startActivity(i);
                    }
                });
                dialog.show();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups. mView is the
     * bottom divider.
     */
    private class HolderView {
        View mBtnGZ, mBtnSC, mBtnZan, mBtnLX;
        TextView mTxtName, mTxtContent, mBtnSCTxt, mBtnZanTxt, mBtnGZTxt, mBtnLXTxt;

        ImageView mImgLogo, mBtnSCImg, mBtnZanImg;
        View mView;

    }

    /**
     * Row index whose collect request is pending, or -1 when no request is running. It is shared
     * by all rows.
     */
    private int lastSCIndex = -1;
}
