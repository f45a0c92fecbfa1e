/*
 * Shows one business project loaded by id. onCreate wires the views and sets up a FinalBitmap
 * whose filter scales the focus image and sends its height back through mHandler; then getDetail
 * fetches the project. DetailCallback stores the result in mModel and binds it with fillData,
 * looks up the publishing company, and builds the HTML text on a background task that posts it to
 * the main thread. Clicks other than back do nothing until mModel is set. Starring goes through a
 * guarded request that updates the model and the button only on success.
 */
package com.teldetor.businesscard.discovery.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.discovery.company.ModelCompany;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.util.ShareUtil;
import com.teldetor.businesscard.zmactivity.ui.ActivitySignDetail;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 项目详情 (商机) of "id": focus image, subject, category, amount, the three text parts and the
 * publishing company; star, share, call and leave a message (ActivitySignDetail in its
 * BUSINESSMESSAGE mode).
 */
public class BusinessDetail extends SimpleActivity implements View.OnClickListener {
    String mId;
    ModelBusiness mModel;
    FrameLayout mFlImageContainer;
    ImageView mImgFocus;
    TextView mTxtSubject, mTxtCategory, mTxtAmount, mTxtApply, mTxtContent, mTxtEnterprise;
    View mLayoutEnterprise, mBtnStar;
    /**
     * Set only by a successful enterprise lookup; the enterprise click does nothing while it is
     * null or has no insUrl.
     */
    ModelCompany mCompany;
    FinalBitmap fb;
    /**
     * Guards against overlapping star requests; it is reset in onComplete.
     */
    private boolean isStarring = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_detail);
        // Message 0 from FitToScreenWidthFilter carries the focus image's shown height.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Applies the capped height from the filter so the container matches the
                    // scaled image.
                    mFlImageContainer.getLayoutParams().height = (Integer) msg.obj;
                    mFlImageContainer.requestLayout();
                    return true;
                }
                // Other message codes are left to the handler's default handling.
                return false;
            }
        });
        mId = getIntent().getStringExtra("id");
        mFlImageContainer = (FrameLayout) findViewById(R.id.fl_image_container);
        mImgFocus = (ImageView) findViewById(R.id.iv_focus);
        mTxtSubject = (TextView) findViewById(R.id.tv_subject);
        mTxtCategory = (TextView) findViewById(R.id.tv_category);
        mTxtAmount = (TextView) findViewById(R.id.tv_amount);
        mTxtApply = (TextView) findViewById(R.id.tv_apply_count);
        mTxtContent = (TextView) findViewById(R.id.tv_content);
        mTxtEnterprise = (TextView) findViewById(R.id.tv_enterprise);
        mLayoutEnterprise = findViewById(R.id.ll_enterprise);
        mBtnStar = findViewById(R.id.btn_star);
        for (int id : new int[]{R.id.btn_back, R.id.btn_share, R.id.btn_star, R.id.btn_call, R.id.btn_message, R.id.ll_enterprise}) {
            findViewById(id).setOnClickListener(this);
        }
        // Screen width in pixels is both the scaling target and the height cap used by
        // FitToScreenWidthFilter.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        fb = FinalBitmap.create(this, Constant.path_cache);
        // This placeholder is shown when the focus image fails to load.
        fb.configLoadfailImage(R.drawable.def_load_img_3_2);
        fb.configBitmapFilter(new FitToScreenWidthFilter(this, screenWidth));
        fb.configOnCompleteListener(new HideImageLoadingListener(this));
        // Loading starts only after the bitmap setup, because fillData may call fb.display.
        getDetail();
    }

    private void getDetail() {
        showLoading();
        ReqBusinessDetail req = new ReqBusinessDetail();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mId);
        params.put("userId", Constant.getUid());
        NetHelper.parseParam(params);
        // The callback and the request share req, so the callback reads the parsed data from it.
        NetAsynTask.connectByGet(Constant.url_base_api + "shangji", params, new DetailCallback(this, req), req);
    }

    /**
     * Binds mModel; the focus image is only loaded again when not refreshing from cache.
     */
    void fillData(boolean fromCache) {
        mTxtSubject.setText(mModel.subject);
        // A blank category shows nothing rather than a bare "行业：" label.
        mTxtCategory.setText(StringUtil.isBlank(mModel.categoryName) ? "" : "行业：" + mModel.categoryName);
        // amountText maps the code, e.g. 3 gives "金额：5-10万".
        mTxtAmount.setText("金额：" + amountText(mModel.amountType));
        mTxtApply.setText(mModel.applyCount + "人申请");
        mBtnStar.setSelected(mModel.isAttention);
        // The call and message buttons appear only when the project has a mobile number or a form
        // id.
        findViewById(R.id.btn_call).setVisibility(StringUtil.isBlank(mModel.mobile) ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_message).setVisibility(StringUtil.isBlank(mModel.formId) ? View.GONE : View.VISIBLE);
        // A fresh bind with a focus URL shows the loading overlay and starts the download. A cache
        // refresh leaves the container and image as they are. A blank URL hides the container
        // either way.
        if (!fromCache && StringUtil.isNotBlank(mModel.focusUrl)) {
            mFlImageContainer.setVisibility(View.VISIBLE);
            mFlImageContainer.findViewById(R.id.ll_image_loading).setVisibility(View.VISIBLE);
            fb.display(mImgFocus, mModel.focusUrl);
        } else if (StringUtil.isBlank(mModel.focusUrl)) {
            mFlImageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The detail text: the description, the joining terms and the advantages, each under its own
     * heading; shown once built.
     */
    String getHtmlText() {
        // If this is called before data arrives, it returns "" and posts nothing.
        if (mModel == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        appendPart(sb, "项目介绍", mModel.content);
        appendPart(sb, "加盟详情", mModel.joinDetail);
        appendPart(sb, "项目优势", mModel.projectAdvantage);
        final String html = sb.toString();
        // This method runs from doInBackground off the main thread, so the TextView update is
        // posted to mHandler rather than done here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTxtContent.setText(Html.fromHtml(html));
            }
        });
        return html;
    }

    private static void appendPart(StringBuilder sb, String title, String text) {
        if (StringUtil.isNotBlank(text)) {
            // Each part adds a bold heading paragraph followed by the raw text. For example,
            // content "abc" gives "<p><b>项目介绍</b></p>abc". A blank part is dropped together with
            // its heading.
            sb.append("<p><b>").append(title).append("</b></p>").append(text);
        }
    }

    /**
     * The company that published the project (its creator), shown under the text.
     */
    void getEnterpriseDetail() {
        final ReqEnterprise req = new ReqEnterprise();
        Map<String, String> params = new HashMap<String, String>();
        // Looks up by the creator's user id; the only caller checks first that creator is not
        // blank.
        params.put("userId", mModel.creator);
        NetHelper.parseParam(params);
        NetAsynTask.connectByGet(Constant.url_base_api + "instance", params, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // An empty reply leaves the enterprise row and mCompany untouched.
                if (req.hasData()) {
                    mCompany = req.getData();
                    mTxtEnterprise.setText(mCompany.insName);
                    mLayoutEnterprise.setVisibility(View.VISIBLE);
                }
            }
        }, req);
    }

    private static String amountText(int amountType) {
        // The index is the amountType code: 0 is 不限 and 9 is 300万以上.
        String[] names = {"不限", "0-3万", "3-5万", "5-10万", "10-20万", "20-50万", "50-100万", "100-200万", "200-300万", "300万以上"};
        // Out-of-range codes, e.g. -1 or 10, fall back to 不限 instead of throwing.
        return amountType >= 0 && amountType < names.length ? names[amountType] : "不限";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Back works at any time; every other action needs mModel.
            finish();
        } else if (mModel == null) {
            return;
        } else if (id == R.id.btn_share) {
            ShareUtil.shareBusiness(this, mModel);
        } else if (id == R.id.btn_star) {
            doStar();
        } else if (id == R.id.btn_call) {
            // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mModel.mobile)));
        } else if (id == R.id.btn_message) {
            // The extras select ActivitySignDetail's message mode and pass this project's id as
            // investId.
            startActivity(new Intent(this, ActivitySignDetail.class)
                    .putExtra("BUSINESSMESSAGE", "BUSINESSMESSAGE")
                    .putExtra("investId", mModel.id));
        } else if (id == R.id.ll_enterprise) {
            if (mCompany != null && StringUtil.isNotBlank(mCompany.insUrl)) {
                OutWeb.start(this, mCompany.insUrl);
            }
        }
    }

    private void doStar() {
        if (isStarring) {
            return;
        }
        isStarring = true;
        // The target state is the opposite of the current one. It is captured before the request
        // so the callback applies exactly what was sent.
        final boolean star = !mModel.isAttention;
        NetHelper.starBusiness(mModel.id, star, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // The model and the button change only on success; a failure leaves both as they
                // were.
                mModel.isAttention = star;
                mBtnStar.setSelected(star);
                ToastUtil.showMessage(star ? "收藏成功" : "已取消收藏");
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("操作失败，请稍候重试..");
            }

            @Override
            public void onComplete() {
                // Cleared after success or failure so the next tap can send a new request.
                isStarring = false;
            }
        }, new ReqResult());
    }

    /**
     * Fits a downloaded image to the screen width and reports the display height to the detail page.
     */
    private static class FitToScreenWidthFilter implements BitmapDisplayConfig.OnFilterBitmap {
        final BusinessDetail businessDetail;
        final int screenWidth;

        FitToScreenWidthFilter(BusinessDetail businessDetail, int i) {
            this.businessDetail = businessDetail;
            this.screenWidth = i;
        }

        /**
         * A null bitmap is returned as is and sends no height, so the container keeps its size.
         */
        public Bitmap onFilter(Bitmap bitmap) {
            if (bitmap != null) {
                if (bitmap.getWidth() > this.screenWidth) {
                    // Scales down to screenWidth and keeps the aspect ratio. For example, 1440x960 on
                    // a 720 screen gives ratio 2 and a size of 720x480.
                    bitmap = Bitmap.createScaledBitmap(bitmap, this.screenWidth, (int) (((float) bitmap.getHeight()) / (((float) bitmap.getWidth()) / ((float) this.screenWidth))), false);
                }
                // The height sent with message 0 is capped at screenWidth, so the container is never
                // taller than it is wide.
                if (bitmap.getHeight() < this.screenWidth) {
                    // Sent through mHandler, which was created on the main thread in onCreate, so
                    // the layout change happens there.
                    this.businessDetail.mHandler.sendMessage(this.businessDetail.mHandler.obtainMessage(0, Integer.valueOf(bitmap.getHeight())));
                } else {
                    this.businessDetail.mHandler.sendMessage(this.businessDetail.mHandler.obtainMessage(0, Integer.valueOf(this.screenWidth)));
                }
            }
            return bitmap;
        }
    }

    /**
     * Hides the loading placeholder once the image load finishes, whether or not a bitmap arrived.
     */
    private static class HideImageLoadingListener implements FinalBitmap.OnCompleteListener {
        final BusinessDetail businessDetail;

        HideImageLoadingListener(BusinessDetail businessDetail) {
            this.businessDetail = businessDetail;
        }

        /**
         * Download progress is not used.
         */
        public void onDowning(String url, int i, int j) {
        }

        public void onComplete(Bitmap bitmap, View view, String url) {
            this.businessDetail.mFlImageContainer.findViewById(R.id.ll_image_loading).setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the detail request. It reads the parsed project from the same req that
     * getDetail passed to NetAsynTask.
     */
    private static class DetailCallback extends NetCallbackAdapter {
        final BusinessDetail businessDetail;
        final ReqBusinessDetail req;

        DetailCallback(BusinessDetail businessDetail, ReqBusinessDetail reqBusinessDetail) {
            super();
            this.businessDetail = businessDetail;
            this.req = reqBusinessDetail;
        }

        /**
         * Only real data replaces mModel. An empty response leaves any page already shown untouched.
         */
        public void onGetSucc() {
            if (this.req.hasData()) {
                this.businessDetail.mModel = this.req.getData();
                this.businessDetail.fillData(false);
                // The enterprise lookup is skipped when creator is blank or is the "demo_operator"
                // account.
                if (StringUtil.isNotBlank(this.businessDetail.mModel.creator) && !this.businessDetail.mModel.creator.equals("demo_operator")) {
                    this.businessDetail.getEnterpriseDetail();
                }
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                    // getHtmlText runs off the main thread, and the returned string is not used here.
                    protected String doInBackground(Void... params) {
                        return businessDetail.getHtmlText();
                    }
                };
                NBSAsyncTaskInstrumentation.execute(task, new Void[0]);
            }
        }

        public void onGetError() {
            // Warnings appear only when nothing has loaded yet, so a failed refresh keeps the existing
            // content.
            if (this.businessDetail.mModel == null) {
                this.businessDetail.showWarn("您当前的网络环境不稳定，请稍候重试..");
            }
        }

        public void onGetFaild() {
            // A server failure gets its own message, under the same only-when-empty rule as
            // onGetError.
            if (this.businessDetail.mModel == null) {
                this.businessDetail.showWarn("请求服务器失败，请稍候重试..");
            }
        }

        /**
         * Runs after success and failure alike, so the loading state always clears.
         */
        public void onComplete() {
            this.businessDetail.showLoadingDone();
        }
    }
}
