package com.teldetor.support.umeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享面板：第一行为分享平台（BOSS圈、掌门好友、微信、朋友圈、微博、QQ、短信等），第二行为操作（复制链接、
 * 浏览器打开、举报）。点击平台即shareTo(platform)；OnPlatformClickListener可拦截默认处理。
 * <p>
 * 微信经官方SDK分享，未安装微信时提示并以失败回调；本应用没有QQ与微博的分享SDK，这些平台提示未安装并以失败回调。
 * BOSS圈与掌门好友交给所在Activity（{@link OnShareToZhangMenListener}）处理。
 */
public class ShareNewUIUtil {

    private static final int[] DEFAULT_ITEMS = {
            SharePlatform.BOSS, SharePlatform.ZM, SharePlatform.WECHAT, SharePlatform.WECHAT_CIRCLE,
            SharePlatform.WEIBO, SharePlatform.QQ, SharePlatform.QQ_ZONE, SharePlatform.SMS,
            SharePlatform.POSTER, SharePlatform.COPY_LINK, SharePlatform.BROWSER, SharePlatform.REPORTER};

    private final Activity mActivity;
    private Dialog mDialog;

    private String mTitle;
    private String mContent;
    private String mSummary;
    private String mShareUrl;
    private String mInnerUrl;
    private String mImgUrl;
    private Bitmap mBitmap;
    private int mDefImg;
    private String mWeixinCircle;
    private String mSmsContent;
    private Map<String, Object> mExtras = new HashMap<>();
    private String mChatTitle;
    private String mChatContent;
    private int mChatContentType;
    private String mId;
    private String mBizId;
    private String mFollowerId;
    private int mMediaType = ShareMediaType.LINK;
    private String mMediaLocalPath;
    private String mMiniBizId;
    private String mMiniAppId;
    private String mMiniPath;
    private String mMiniTemplateParams;

    private boolean mBossVisible = true;
    private boolean mChatVisible = true;
    private boolean mPosterVisible;
    private boolean mReporterVisible;
    private int[] mItems;

    private final List<OnShareListener> mShareListeners = new ArrayList<>();
    private OnPlatformClickListener mOnPlatformClickListener;
    /** 第三方平台分享完成的回调；为null时还没有设置 */
    public SnsPostListener snsPostListener;

    private ShareNewUIUtil(Activity activity) {
        mActivity = activity;
    }

    public static ShareNewUIUtil getInstance(Activity activity) {
        return new ShareNewUIUtil(activity);
    }

    // ======================= 分享内容 =======================

    /**
     * @param bitmap 分享图，imgUrl为null时使用
     */
    public void setShareContent(String title, String content, String shareUrl, Bitmap bitmap, String imgUrl) {
        mTitle = title;
        mContent = content;
        mShareUrl = shareUrl;
        mBitmap = bitmap;
        mImgUrl = imgUrl;
    }

    /**
     * For the callers that give the share image as a URL: thumb is a Bitmap or an image URL,
     * the URL used when imgUrl is blank. (Object, so a null thumb still picks the Bitmap form.)
     */
    public void setShareContent(String title, String content, String shareUrl, Object thumb, String imgUrl) {
        Bitmap bitmap = thumb instanceof Bitmap ? (Bitmap) thumb : null;
        if ((imgUrl == null || imgUrl.length() == 0) && thumb instanceof String) {
            imgUrl = (String) thumb;
        }
        setShareContent(title, content, shareUrl, bitmap, imgUrl);
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    /**
     * 朋友圈只显示标题，这里给出朋友圈用的标题
     */
    public void setWeixinCircle(String content) {
        mWeixinCircle = content;
    }

    public void setInnerUrl(String innerUrl) {
        mInnerUrl = innerUrl;
    }

    public void setUseDefImg(int defImg) {
        mDefImg = defImg;
    }

    /**
     * 短信内容，链接不转短链接，原样附在后面
     */
    public void setSpecialSMSContentNoShortUrl(String smsContent) {
        mSmsContent = smsContent;
    }

    @SuppressWarnings("unchecked")
    public void setExtras(Map extras) {
        mExtras = extras == null ? new HashMap<String, Object>() : new HashMap<String, Object>(extras);
    }

    /**
     * 站内分享（聊天、BOSS圈）的卡片信息
     */
    public void setChat(String chatTitle, String chatContent, int chatContentType, String id, String bizId, String followerId) {
        mChatTitle = chatTitle;
        mChatContent = chatContent;
        mChatContentType = chatContentType;
        mId = id;
        mBizId = bizId;
        mFollowerId = followerId;
    }

    /**
     * @param mediaType 参考{@link ShareMediaType}
     */
    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }

    public void setMediaLocalPath(String path) {
        mMediaLocalPath = path;
    }

    public void setMiniProgramInfo(String bizId, String appId, String path, String templateParams) {
        mMiniBizId = bizId;
        mMiniAppId = appId;
        mMiniPath = path;
        mMiniTemplateParams = templateParams;
    }

    // ======================= 面板 =======================

    public void setBossVisible(boolean visible) {
        mBossVisible = visible;
    }

    public void setChatVisible(boolean visible) {
        mChatVisible = visible;
    }

    public void setPosterVisible(boolean visible) {
        mPosterVisible = visible;
    }

    public void setReporterVisible(boolean visible) {
        mReporterVisible = visible;
    }

    /**
     * 只显示这些平台，按给出的顺序，参考{@link SharePlatform}
     */
    public void setItems(int... platforms) {
        mItems = platforms;
    }

    public void addOnShareListener(OnShareListener listener) {
        if (listener != null) {
            mShareListeners.add(listener);
        }
    }

    public void setOnClickListener(OnPlatformClickListener listener) {
        mOnPlatformClickListener = listener;
    }

    public void setListener(SnsPostListener listener) {
        snsPostListener = listener;
    }

    private List<Integer> visibleItems() {
        List<Integer> items = new ArrayList<>();
        if (mItems != null) {
            for (int item : mItems) {
                items.add(item);
            }
            return items;
        }
        for (int item : DEFAULT_ITEMS) {
            if ((item == SharePlatform.BOSS && !mBossVisible) || (item == SharePlatform.ZM && !mChatVisible)
                    || (item == SharePlatform.POSTER && !mPosterVisible)
                    || (item == SharePlatform.REPORTER && !mReporterVisible)) {
                continue;
            }
            items.add(item);
        }
        return items;
    }

    public void show() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        LinearLayout panel = new LinearLayout(mActivity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout firstLine = newLine(panel);
        LinearLayout secondLine = newLine(panel);
        for (int platform : visibleItems()) {
            (SharePlatform.isSecondLine(platform) ? secondLine : firstLine).addView(newItem(platform));
        }
        if (secondLine.getChildCount() == 0) {
            ((View) secondLine.getParent()).setVisibility(View.GONE);
        }
        TextView cancel = new TextView(mActivity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(0xFF333333);
        cancel.setPadding(0, dp(14), 0, dp(14));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(panel);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private LinearLayout newLine(LinearLayout panel) {
        HorizontalScrollView scroll = new HorizontalScrollView(mActivity);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout line = new LinearLayout(mActivity);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setPadding(dp(8), dp(12), dp(8), dp(12));
        scroll.addView(line);
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return line;
    }

    private View newItem(final int platform) {
        TextView item = new TextView(mActivity);
        item.setText(nameOf(platform));
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setTextColor(0xFF666666);
        item.setPadding(dp(10), dp(8), dp(10), dp(8));
        item.setMinWidth(dp(72));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                shareTo(platform);
            }
        });
        return item;
    }

    private static String nameOf(int platform) {
        switch (platform) {
            case SharePlatform.BOSS: return "BOSS圈";
            case SharePlatform.ZM: return "掌门好友";
            case SharePlatform.WECHAT_CIRCLE: return "朋友圈";
            case SharePlatform.WECHAT: return "微信好友";
            case SharePlatform.WEIBO: return "新浪微博";
            case SharePlatform.QQ_ZONE: return "QQ空间";
            case SharePlatform.QQ: return "QQ好友";
            case SharePlatform.SMS: return "短信";
            case SharePlatform.POSTER: return "生成海报";
            case SharePlatform.SAVE_IMG: return "保存图片";
            case SharePlatform.WECHAT_MINI_PROGROM: return "微信小程序";
            case SharePlatform.COPY_LINK: return "复制链接";
            case SharePlatform.BROWSER: return "浏览器打开";
            case SharePlatform.REPORTER: return "举报";
            default: return String.valueOf(platform);
        }
    }

    private int dp(float dp) {
        return Math.round(dp * mActivity.getResources().getDisplayMetrics().density);
    }

    // ======================= 分享 =======================

    public void shareToBoss() {
        shareTo(SharePlatform.BOSS);
    }

    public void shareToZM() {
        shareTo(SharePlatform.ZM);
    }

    public void shareToWeixin() {
        shareTo(SharePlatform.WECHAT);
    }

    public void shareToWeixinCircle() {
        shareTo(SharePlatform.WECHAT_CIRCLE);
    }

    public void shareToSina() {
        shareTo(SharePlatform.WEIBO);
    }

    public void shareToQQ() {
        shareTo(SharePlatform.QQ);
    }

    public void shareToQQZone() {
        shareTo(SharePlatform.QQ_ZONE);
    }

    public void shareToSMS() {
        shareTo(SharePlatform.SMS);
    }

    public void copyLink() {
        shareTo(SharePlatform.COPY_LINK);
    }

    /**
     * 生成海报：extras中的posterUrl与posterData交给所在Activity打开
     */
    public void createPoster() {
        shareTo(SharePlatform.POSTER);
    }

    /**
     * 分享到指定平台，参考{@link SharePlatform}
     */
    public void shareTo(int platform) {
        if (mActivity == null) {
            return;
        }
        if (mOnPlatformClickListener != null && mOnPlatformClickListener.onClick(platform)) {
            return;
        }
        switch (platform) {
            case SharePlatform.BOSS:
            case SharePlatform.ZM:
            case SharePlatform.POSTER:
            case SharePlatform.REPORTER:
                // 站内分享、海报与举报由所在Activity处理
                if (mActivity instanceof OnShareToZhangMenListener) {
                    ((OnShareToZhangMenListener) mActivity).getTag(platform, buildModel(), mActivity);
                }
                break;
            case SharePlatform.WECHAT:
            case SharePlatform.WECHAT_CIRCLE:
            case SharePlatform.WECHAT_MINI_PROGROM:
                shareToWechat(platform);
                break;
            case SharePlatform.WEIBO:
                notInstalled(platform, "微博");
                break;
            case SharePlatform.QQ:
            case SharePlatform.QQ_ZONE:
                notInstalled(platform, "QQ");
                break;
            case SharePlatform.SMS:
                shareToSms();
                break;
            case SharePlatform.COPY_LINK:
                copyToClipboard();
                break;
            case SharePlatform.BROWSER:
                if (mActivity instanceof OnShareToZhangMenListener) {
                    ((OnShareToZhangMenListener) mActivity).getTag(platform, buildModel(), mActivity);
                } else {
                    openInBrowser();
                }
                break;
            case SharePlatform.SAVE_IMG:
                saveImage();
                break;
            default:
                break;
        }
    }

    /**
     * 站内分享（聊天、BOSS圈）用的分享内容
     */
    private ModelShare buildModel() {
        ModelShare model = new ModelShare();
        model.title = mTitle;
        model.content = mContent;
        model.summary = mSummary;
        model.shareUrl = mShareUrl;
        model.webUrl = mShareUrl;
        model.innerUrl = mInnerUrl;
        model.imgUrl = mImgUrl;
        model.mediaPath = mMediaLocalPath;
        model.mediaUrl = mMediaType == ShareMediaType.AUDIO || mMediaType == ShareMediaType.VIDEO ? mShareUrl : null;
        model.smsContent = mSmsContent;
        model.chatTitle = mChatTitle;
        model.chatContent = mChatContent;
        model.chatContentType = mChatContentType;
        model.id = mId;
        model.bizId = mBizId;
        model.followerId = mFollowerId;
        model.extras = new HashMap<>(mExtras);
        return model;
    }

    private void shareToWechat(int platform) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), weixinAppId(), false);
        if (!api.isWXAppInstalled()) {
            notInstalled(platform, "微信");
            return;
        }
        WXMediaMessage message;
        if (platform == SharePlatform.WECHAT_MINI_PROGROM && !TextUtils.isEmpty(mMiniAppId)) {
            WXMiniProgramObject mini = new WXMiniProgramObject();
            mini.webpageUrl = mShareUrl;
            mini.userName = mMiniAppId;
            mini.path = mMiniPath;
            message = new WXMediaMessage(mini);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareUrl;
            message = new WXMediaMessage(webpage);
        }
        message.title = platform == SharePlatform.WECHAT_CIRCLE && !TextUtils.isEmpty(mWeixinCircle) ? mWeixinCircle : mTitle;
        message.description = !TextUtils.isEmpty(mSummary) ? mSummary : mContent;
        if (mBitmap != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(mBitmap, 120, 120, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = platform == SharePlatform.WECHAT_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 分享结果由WeChatActivity按transaction回调
        ShareListenerManager.getInstance().add(req.transaction, platform, new ArrayList<>(mShareListeners));
        if (!api.sendReq(req)) {
            ShareListenerManager.getInstance().handleListener(req.transaction, ShareResult.ERROR);
        } else if (snsPostListener != null) {
            snsPostListener.onStart();
        }
    }

    private String weixinAppId() {
        int id = mActivity.getResources().getIdentifier("weixin_app_key", "string", mActivity.getPackageName());
        return id != 0 ? mActivity.getString(id) : null;
    }

    private void notInstalled(int platform, String app) {
        Toast.makeText(mActivity, "未安装" + app + "，无法分享", Toast.LENGTH_SHORT).show();
        notifyResult(platform, ShareResult.ERROR);
    }

    private void shareToSms() {
        String body = !TextUtils.isEmpty(mSmsContent) ? mSmsContent : (mContent == null ? "" : mContent);
        if (!TextUtils.isEmpty(mShareUrl) && !body.contains(mShareUrl)) {
            body = body + mShareUrl;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        try {
            mActivity.startActivity(intent);
            notifyResult(SharePlatform.SMS, ShareResult.SUCCESS);
            if (snsPostListener != null) {
                snsPostListener.onComplete(SHARE_MEDIA.SMS, 200);
            }
        } catch (RuntimeException e) {
            notInstalled(SharePlatform.SMS, "短信应用");
        }
    }

    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || TextUtils.isEmpty(mShareUrl)) {
            notifyResult(SharePlatform.COPY_LINK, ShareResult.ERROR);
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(mTitle, mShareUrl));
        Toast.makeText(mActivity, "链接已复制", Toast.LENGTH_SHORT).show();
        notifyResult(SharePlatform.COPY_LINK, ShareResult.SUCCESS);
    }

    private void openInBrowser() {
        if (TextUtils.isEmpty(mShareUrl)) {
            return;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mShareUrl)));
        } catch (RuntimeException e) {
            Toast.makeText(mActivity, "没有可打开链接的浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 把本地图片复制到系统图片目录
     */
    private void saveImage() {
        if (TextUtils.isEmpty(mMediaLocalPath) || !new File(mMediaLocalPath).exists()) {
            notifyResult(SharePlatform.SAVE_IMG, ShareResult.ERROR);
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(dir, new File(mMediaLocalPath).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            in = new FileInputStream(mMediaLocalPath);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            Toast.makeText(mActivity, "图片已保存到相册", Toast.LENGTH_SHORT).show();
            notifyResult(SharePlatform.SAVE_IMG, ShareResult.SUCCESS);
        } catch (IOException e) {
            Toast.makeText(mActivity, "图片保存失败", Toast.LENGTH_SHORT).show();
            notifyResult(SharePlatform.SAVE_IMG, ShareResult.ERROR);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void notifyResult(int platform, int result) {
        for (OnShareListener listener : new ArrayList<>(mShareListeners)) {
            listener.onResponse(platform, result);
        }
    }

    /**
     * 站内分享（BOSS圈、掌门好友）由所在Activity实现
     */
    public interface OnShareToZhangMenListener {

        /**
         * @param tag 分享平台，参考{@link SharePlatform}
         */
        void getTag(int tag, ModelShare model, Activity activity);

        /**
         * 微博分享用的处理器；没有时为null
         */
        default WbShareHandler getWbShareHandler(Activity activity) {
            return null;
        }
    }

    /**
     * 第三方平台分享的开始与完成
     */
    public interface SnsPostListener {

        void onStart();

        void onComplete(SHARE_MEDIA platform, int status);
    }
}
