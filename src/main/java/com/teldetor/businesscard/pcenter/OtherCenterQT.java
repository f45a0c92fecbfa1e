/*
 * Fills the "other info" section of a person's profile page from a ModelOtherCenter: contact
 * numbers, link, email, address, region, intro and interests. setModel stores the model and calls
 * refreshView, which shows each row and then hides it or shows placeholder text when its field is
 * blank. setId decides whether the whole section or one of two alternative views is shown, from
 * the viewer's uid and a status code. The two click listeners read the current model when tapped,
 * so they work whether the model arrives before or after setId. The static showWeiXinSC builds a
 * dialog that loads a WeChat QR image and saves it to the gallery when tapped.
 */
package com.teldetor.businesscard.pcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.mobilecard.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEWM;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;

public class OtherCenterQT extends PageItem{
    /**
     * Null until setModel is called; refreshView and both click listeners do nothing while it is
     * null.
     */
    ModelOtherCenter model;
    /**
     * Field initializers run after the PageItem constructor returns, so these lookups only find
     * views if the layout passed to super is in place by then.
     */
    TextView mTxtQR = (TextView) findViewById(R.id.mTxtQR);
    TextView mTxtLianJie = (TextView) findViewById(R.id.mTxtLianJie);
    TextView mTxtEmail = (TextView) findViewById(R.id.mTxtEmail);
    TextView mTxtAddress = (TextView) findViewById(R.id.mTxtAddress);
    TextView mTxtWX = (TextView) findViewById(R.id.mTxtWX);
    TextView mTxtQQ = (TextView) findViewById(R.id.mTxtQQ);
    TextView mTxtYX = (TextView) findViewById(R.id.mTxtYX);
    TextView mTxtLW = (TextView) findViewById(R.id.mTxtLW);
    TextView mTxtJianJie = (TextView) findViewById(R.id.mTxtJianJie);
    TextView mTxtXingQv = (TextView) findViewById(R.id.mTxtXingQv);
    TextView mTextQiQu = (TextView) findViewById(R.id.mTxtDiqu);

    /**
     * Passes other_center_qita to PageItem and wires the link and QR rows; neither listener needs
     * the model to exist yet.
     */
    protected OtherCenterQT(final OtherCenter context) {
        super(context, R.layout.other_center_qita);
        findViewById(R.id.mLayoutLianJie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no model or a blank URL is ignored, so a row left visible by the
                // layout cannot open an empty web view.
                if (model != null && !StringUtil.isBlank(model.linkUrl)) {
                    App.startWebView(mCxt, model.linkUrl);
                }
            }
        });
        findViewById(R.id.mLayoutEWM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    // A blank shareUrl only gets a toast; the URL itself is never passed on,
                    // because the QR screen receives just the id and name.
                    if (StringUtil.isBlank(model.shareUrl)) {
                        ToastUtil.showMessage("我还没有名片二维码，敬请期待..");
                        return;
                    } else {
                        Intent in = new Intent(mCxt, MyCenterMPEWM.class);
                        in.putExtra("id", model.id);
                        in.putExtra("name", model.name);
                        mCxt.startActivity(in);
                    }
                }
            }
        });
    }

    /**
     * Replacing the model refreshes all rows at once; the listeners pick up the new model on their
     * next tap.
     */
    public void setModel(ModelOtherCenter model) {
        this.model = model;
        refreshView();
    }

    /**
     * Stores code and id, then picks a view. Viewing one's own uid, or a code that parses to 0,
     * shows the full section and refreshes it. 11202 and 11203 hide it and show mHuxiang or
     * mEshoucang instead. Any other code changes nothing. The uid check runs first, so for one's
     * own page the code is never parsed.
     */
    public void setId(String code, String id) {
        this.code = code;
        this.id = id;
        if (Constant.getUid().equals(id)) {
            findViewById(R.id.all).setVisibility(View.VISIBLE);
            refreshView();
        } else if (Integer.parseInt(code) == 0) {
            findViewById(R.id.all).setVisibility(View.VISIBLE);
            refreshView();
        } else if (Integer.parseInt(code) == 11202) {
            findViewById(R.id.all).setVisibility(View.GONE);
            findViewById(R.id.mHuxiang).setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(code) == 11203) {
            findViewById(R.id.all).setVisibility(View.GONE);
            findViewById(R.id.mEshoucang).setVisibility(View.VISIBLE);
        }
    }

    FinalBitmap fb;
    String code;
    String id;
    /**
     * Runs only with a model. Every row's tag, divider and value are made visible first, so a row
     * hidden by an earlier model comes back when the new one fills it.
     */
    private void refreshView() {
        if (model != null) {
            findViewById(R.id.mTxtOCQTQRTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mTxtQR).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT1).setVisibility(View.VISIBLE);

            findViewById(R.id.mTxtOCQTWXTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT5).setVisibility(View.VISIBLE);
            mTxtWX.setVisibility(View.VISIBLE);
            mTxtWX.setText(model.numWX);
            // The WeChat, QQ, LaiWan and YiXin rows drop out entirely when their number is blank,
            // rather than showing the placeholder.
            if (StringUtil.isBlank(model.numWX)) {
                findViewById(R.id.mLayoutWeiXin).setVisibility(View.GONE);
            } else {
                findViewById(R.id.mLayoutWeiXin).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.mTxtOCQTDiQuTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT13).setVisibility(View.VISIBLE);
            mTextQiQu.setVisibility(View.VISIBLE);
            // The region is built from Utils.getString(province). Unless that result is "全部", a
            // space and the city are appended. Example: result "A" and city "B" give "A B"; with a
            // blank city the result is "A ", with a trailing space.
            if (StringUtil.isNotBlank(model.province)) {
                String provinceStr = Utils.getString(model.province);
                if (!provinceStr.equals("全部")) {
                    provinceStr +=" "+(StringUtil.isNotBlank(model.city) ? model.city : "");
                }
                mTextQiQu.setText(provinceStr);
                mTextQiQu.setTextColor(Color.BLACK);
            } else {
                initText(mTextQiQu);
            }

            findViewById(R.id.mTxtOCQTQQTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT6).setVisibility(View.VISIBLE);
            mTxtQQ.setVisibility(View.VISIBLE);
            mTxtQQ.setText(model.numQQ);
            if (StringUtil.isBlank(model.numQQ)) {
                findViewById(R.id.mLayoutQQ).setVisibility(View.GONE);
            } else {
                findViewById(R.id.mLayoutQQ).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.mTxtOCQTLWTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT8).setVisibility(View.VISIBLE);
            mTxtLW.setVisibility(View.VISIBLE);
            mTxtLW.setText(model.numLW);
            if (StringUtil.isBlank(model.numLW)) {
                findViewById(R.id.mLayoutLaiWan).setVisibility(View.GONE);
            } else {
                findViewById(R.id.mLayoutLaiWan).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.mTxtOCQTYXTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT7).setVisibility(View.VISIBLE);
            mTxtYX.setVisibility(View.VISIBLE);
            mTxtYX.setText(model.numYX);
            if (StringUtil.isBlank(model.numYX)) {
                findViewById(R.id.mLayoutYiXin).setVisibility(View.GONE);
            } else {
                findViewById(R.id.mLayoutYiXin).setVisibility(View.VISIBLE);
            }

            findViewById(R.id.mTxtOCQTLJTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT2).setVisibility(View.VISIBLE);
            mTxtLianJie.setVisibility(View.VISIBLE);
            // Without a linkName the row is hidden, so the link listener only fires for a row that
            // has a name, though the URL is still checked separately.
            if (StringUtil.isNotBlank(model.linkName)) {
                mTxtLianJie.setText(model.linkName);
                findViewById(R.id.mLayoutLianJie).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.mLayoutLianJie).setVisibility(View.GONE);
            }

            findViewById(R.id.mTxtOCQTEmailTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT3).setVisibility(View.VISIBLE);
            mTxtEmail.setVisibility(View.VISIBLE);
            mTxtEmail.setText(model.email);
            // A blank email gets the placeholder; a non-blank one is reset to black because
            // initText may have greyed this view earlier.
            if (StringUtil.isNotBlank(model.email)) {
                mTxtEmail.setText(model.email);
                mTxtEmail.setTextColor(Color.BLACK);
            } else {
                initText(mTxtEmail);
            }

            findViewById(R.id.mTxtOCQTAddressTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT4).setVisibility(View.VISIBLE);
            mTxtAddress.setVisibility(View.VISIBLE);
            // A blank address hides its row instead of using the placeholder, and the row's text
            // colour is left as it was.
            if (StringUtil.isNotBlank(model.address)) {
                mTxtAddress.setText(model.address);
                mTxtAddress.setTextColor(Color.BLACK);
                findViewById(R.id.mLayoutAddress).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.mLayoutAddress).setVisibility(View.GONE);
            }

            findViewById(R.id.mTxtOCQTQMTag).setVisibility(View.VISIBLE);
            findViewById(R.id.mViewTagQT9).setVisibility(View.VISIBLE);
            mTxtJianJie.setVisibility(View.VISIBLE);
            if (StringUtil.isNotBlank(model.intro)) {
                mTxtJianJie.setText(model.intro);
                mTxtJianJie.setTextColor(Color.BLACK);
            } else {
                initText(mTxtJianJie);
            }

            // The interests row has no divider to show, unlike the other rows.
            findViewById(R.id.mTxtOCQTXQTag).setVisibility(View.VISIBLE);
            mTxtXingQv.setVisibility(View.VISIBLE);
            if (StringUtil.isNotBlank(model.interests)) {
                mTxtXingQv.setText(model.interests);
                mTxtXingQv.setTextColor(Color.BLACK);
            } else {
                initText(mTxtXingQv);
            }
        }
    }

    /**
     * PageItem requires clear; this page holds nothing to release.
     */
    @Override
    public void clear() {

    }

    /**
     * Static so any activity can show the dialog. numWXQR is the image URL used both to display
     * and to look up the cached bitmap; name labels the saved image.
     */
    public static void showWeiXinSC(String numWX, final String numWXQR, final String name, final Activity mCxt) {
        // Both a missing QR URL and a null activity end in the same toast, and no dialog is built.
        if (StringUtil.isBlank(numWXQR) || mCxt == null) {
            ToastUtil.showMessage("没有找到微信二维码..");
            return;
        }
        // A new FinalBitmap cache on Constant.path_cache is created per call, with the same
        // drawable used while loading and on failure.
        final FinalBitmap fb = FinalBitmap.create(mCxt, Constant.path_cache);
        fb.configLoadingImage(R.drawable.def_load_img_3_2_s);
        fb.configLoadfailImage(R.drawable.def_load_img_3_2_s);
        // Rounds each loaded bitmap's corners with radius 5; a null bitmap passes through as null.
        fb.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap() {
            @Override
            public Bitmap onFilter(Bitmap bmp) {
                return bmp != null ? ImageUtil.getRoundedCornerBitmap(bmp, 5.0F) : null;
            }
        });
        final Dialog dg = new Dialog(mCxt);
        dg.setBackgroud2(0);
        View mView = View.inflate(mCxt, R.layout.dialog_enterprise_weixin, null);

        TextView txt = (TextView) mView.findViewById(R.id.mTxt);
        final ImageView mImg = (ImageView) mView.findViewById(R.id.mImg);
        // Without a WeChat number only the save-and-scan step is explained; with one, the number
        // is shown in red as a first option.
        if (StringUtil.isBlank(numWX)) {
            txt.setText(Html.fromHtml("点击二维码保存，在微信扫一扫中从相册选择二维码扫描完成关注。"));
        } else {
            txt.setText(Html.fromHtml("<strong>方式一：</strong>在微信通讯录查找并关注帐号<strong><font color=\"#ca0000\">"
                    + numWX + "</font></strong>"
                    + "<br><strong>方式二</strong>：点击二维码保存，在微信扫一扫中从相册选择二维码扫描完成关注。"));
        }
        fb.display(mImg, numWXQR);
        mImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the cached bitmap is saved, so a tap before the image has loaded, or after
                // it failed, reports failure instead of downloading again.
                Bitmap b = fb.getBitmapFromCache(numWXQR);
                if (b != null) {
                    // MediaStore.Images.Media.insertImage returns the new image's URI string, or
                    // null when the insert fails, which picks the toast below.
                    String uriStr = MediaStore.Images.Media.insertImage(mCxt.getContentResolver(), b,
                            name + "二维码", "二维码");
                    if (uriStr != null) {
                        ToastUtil.showMessage("保存成功！");
                    } else {
                        ToastUtil.showMessage("保存失败..");
                    }
                    Log.e(uriStr);
                } else {
                    ToastUtil.showMessage("二维码获取失败..");
                }
            }
        });


        Button btnQX = (Button) mView.findViewById(R.id.btnQX);
        btnQX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        dg.setView(mView);
        dg.show();
    }

    /**
     * Marks an empty field with the "未填写" text in a translucent grey (ARGB 0x99999999); callers
     * that later set real text must also set the colour back to black.
     */
    public void initText(TextView tv) {
        tv.setText("未填写");
        tv.setTextColor(0x99999999);
    }
}
