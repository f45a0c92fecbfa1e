/*
 * Connects page JavaScript to native screens and to a photo-picking flow for the WebView's file
 * chooser. In the upload path, a doUpload* method stores the chooser's single-URI or URI-array
 * callback and shows a dialog offering camera or gallery, with an optional width:height crop
 * ratio. The picker answers through HandlerCallBack, or an activity result arrives through
 * onActivityResult. setReceived then hands one URI, or null, to whichever callback is pending and
 * clears it. Denied permissions, a dialog closed without a choice, and picker failures all end in
 * setReceived(null). toNative parses a JSON command and branches on its numeric type to start
 * screens, send a broadcast, save a base64 image or start payment, and finishes the host activity
 * in some branches.
 */
package com.teldetor.businesscard.browser.js;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.article.ui.ActivityCreateArticle;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.browser.BrowserFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.browser.listener.JSResponse;
import com.teldetor.businesscard.common.share.ShareTrack;
import com.teldetor.businesscard.common.track.bean.TrackBean;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribHomeActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.shop.ui.BuyFullScreen;
import com.teldetor.businesscard.group.ui.CircleAuthCommit;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.group.ui.ZMAgentQR;
import com.teldetor.businesscard.group.utils.RewardDialog;
import com.teldetor.businesscard.group.vip.ui.VipTypeAddActivity;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.live.main.utils.LiveDetailNavigator;
import com.teldetor.businesscard.news.ui.NewsList;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js调用JSinterface
 */
public class JSDoAndroid {

    public static final String method = "doAndroid";
    /**
     * Host activity used to start screens and show the dialog, and finished by several toNative
     * branches. With the fragment constructor it comes from getActivity(), which is null while the
     * fragment is not attached.
     */
    public Activity mCxt;
    /**
     * Null when built with the Activity-only constructor. toNative checks it before calling page
     * JavaScript or sharing.
     */
    private BrowserFragment mBrowserFragment;
    /**
     * Pay type and extras are only copied into the payment bundle in toNative type 36. They are 0
     * and null when the Activity-only constructor is used.
     */
    private int mPayType;
    private String mPayExtras;
    /**
     * Used as the result in onActivityResult for request code 18784, or for 18783 when the intent
     * is null, but only when it is non-null.
     */
    private Uri tmpuri;
    /**
     * Lets onDisEnd tell a cancelled dialog from a chosen option. It is reset each time the dialog
     * is shown and set when either option is tapped, so a plain dismissal still answers the page
     * with null.
     */
    private boolean hasGoNext = false;
    /**
     * Both permissions must already be granted before the upload dialog is shown.
     */
    private final static String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Pending chooser callbacks, one for a single URI and one for an array. setReceived answers
     * mUploadMessage first, so normally only one of them is set at a time.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * The same callback instance is passed to every picker call. It holds this object only weakly.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);

    /**
     * Leaves the fragment null, the pay type 0 and the pay extras null.
     */
    public JSDoAndroid(Activity context) {
        this.mCxt = context;
    }

    public JSDoAndroid(BrowserFragment fragment, int payType, String payExtras) {
        this.mCxt = fragment.getActivity();
        mBrowserFragment = fragment;
        mPayType = payType;
        mPayExtras = payExtras;
    }

    /**
     * 上传图片后裁剪
     */
    public void doUploadPhotoCrop(ValueCallback<Uri> uploadMsg, final int wCropscal, final int hCropscal, final boolean isMulti) {
        // The callback is stored so setReceived can answer it later. A crop is applied only when
        // both ratio values are above 0, for example 3 and 4 for a 3:4 crop.
        mUploadMessage = uploadMsg;
        showUploadDialog(wCropscal, hCropscal, isMulti);
    }

    /**
     * Array variant of the crop upload. The callback later gets a one-element array, or null.
     */
    public void doUploadPhotosCrop(ValueCallback<Uri[]> uploadMessages, final int wCropscal, final int hCropscal, final boolean isMulti) {
        mUploadMessages = uploadMessages;
        showUploadDialog(wCropscal, hCropscal, isMulti);
    }


    /**
     * Single-URI upload with no crop, limited to a single gallery pick.
     */
    public void doUploadPhoto(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        showUploadDialog();
    }

    /**
     * Array-callback upload with no crop. The gallery still opens in single mode, because isMulti
     * is false.
     */
    public void doUploadPhotoes(ValueCallback<Uri[]> uploadMessages) {
        mUploadMessages = uploadMessages;
        showUploadDialog();
    }


    private void showUploadDialog() {
        // Passing -1,-1 means no crop, so the camera and gallery open without cropping.
        showUploadDialog(-1, -1, false);
    }


    /**
     * Checks permissions, then builds the dialog. mTxt1 opens the camera and mTxt2 opens the
     * gallery, passing codes 4 and 2 through to the picker. With -1,-1 and isMulti true, tapping
     * the gallery option calls openMultiGallery. With 3,4 it calls openGalleryAndCropScale at 3:4,
     * and isMulti is ignored.
     */
    private void showUploadDialog(final int wCropScal, final int hCropScal, final boolean isMulti) {
        boolean success = PermissionUtil.check(mCxt, CAMERA_PERMISSIONS);
        Log.e("[Browser] action in 97 checkPermission value is " + success);
        if (!success) {
            // Without the permissions, the page's chooser is answered with null straight away, so
            // it is not left waiting.
            PermissionUtil.showTips(mCxt, CAMERA_PERMISSIONS);
            setReceived(null);
            return;
        }
        // The field outlives earlier dialogs, so it must be cleared before this one appears.
        hasGoNext = false;
        final Dialog dg = new Dialog(mCxt);
        dg.setBackgroud2(0);
        View v = View.inflate(mCxt, R.layout.dialog_upload_photo, null);
        v.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismissing, so that onDisEnd sees a choice was made.
                hasGoNext = true;
                if (wCropScal == -1 && hCropScal == -1) {
                    ImageSelectorHelper.getInstance().openCamera(mCxt, 4, mHandlerCallBack);
                } else if (wCropScal > 0 && hCropScal > 0) {
                    ImageSelectorHelper.getInstance().openCameraAndCropScale(mCxt, 4, wCropScal, hCropScal, mHandlerCallBack);
                }
                dg.dismissNoAnim();
            }
        });

        v.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasGoNext = true;
                // The dialog is dismissed before the picker opens. hasGoNext is already true, so
                // onDisEnd does not answer null.
                dg.dismissNoAnim();
                ImageSelectorHelper imageSelectorHelper = ImageSelectorHelper.getInstance();
                if (imageSelectorHelper == null) {
                    return;
                }
                if (wCropScal == -1 && hCropScal == -1) {
                    // isMulti only matters when no crop is requested.
                    if (isMulti) {
                        imageSelectorHelper.openMultiGallery(mCxt, 2, mHandlerCallBack);
                    } else {
                        imageSelectorHelper.openSingleGallery(mCxt, 2, mHandlerCallBack);
                    }
                } else if (wCropScal > 0 && hCropScal > 0) {
                    imageSelectorHelper.openGalleryAndCropScale(mCxt, 2, wCropScal, hCropScal, mHandlerCallBack);
                }
            }
        });
        dg.setView(v);
        dg.setOnShowAndDisEndListener(new Dialog.MShowAndDisEndListener() {
            @Override
            public void onShowEnd() {

            }

            @Override
            public void onDisEnd(boolean success) {
                // If neither option was tapped before the dialog finished closing, the pending
                // callback gets null.
                if (!hasGoNext) {
                    setReceived(null);
                }
            }
        });
        dg.show();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode:" + requestCode + "  resultCode:" + resultCode + " data:" + data);
        Uri retUri = null;
        if (resultCode != Activity.RESULT_OK) {
            setReceived(null);
            return;
        }
        if (requestCode == 18783 || requestCode == 18784) {
            if (requestCode == 18783 && data != null) {
                retUri = data.getData();
                if (retUri != null) {
                    // A file: URI already names a path, so it is kept unchanged.
                    if (retUri.toString().startsWith("file:")) {
                    } else {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves a content URI to a filesystem path. If the cursor is null or
                        // the path is blank, the content URI itself is returned.
                        Cursor actualimagecursor = mCxt.managedQuery(retUri, proj, null, null, null);
                        if (actualimagecursor != null) {
                            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            actualimagecursor.moveToFirst();
                            String path = actualimagecursor.getString(actual_image_column_index);
                            if (StringUtil.isNotBlank(path)) {
                                retUri = Uri.fromFile(new File(path));

                            }
                        }
                    }
                } else {
                    // When getData() is null, the toast shows and setReceived is still called
                    // below with null.
                    ToastUtil.showMessage("选择失败，稍后请重新尝试");
                }

            } else {
                // Stays null if tmpuri was never set.
                if (tmpuri != null) retUri = tmpuri;
            }
            // A single call answers whichever callback is pending.
            setReceived(retUri);
        }
    }

    /**
     * Answers the single-URI callback if it is set, otherwise the array one. A non-null URI is
     * wrapped as a one-element array and null is passed as null. The field is cleared, so a second
     * call does nothing, and if nothing is pending the call has no effect.
     */
    public void setReceived(Uri retUri) {
        Log.e("[Browser] mUploadMessage is " + mUploadMessage + "   mUploadMessages is" + mUploadMessages + "  uri is " + retUri);
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(retUri);
            mUploadMessage = null;
        } else if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(retUri == null ? null : new Uri[]{retUri});
            mUploadMessages = null;
        }

    }


    /**
     * Static, with a weak reference, so the picker holding this callback does not keep JSDoAndroid
     * and its activity alive. If the object has already been collected, results are dropped
     * silently.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<JSDoAndroid> act;

        private HandlerCallBack(JSDoAndroid newAct) {
            act = new WeakReference<JSDoAndroid>(newAct);
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (act == null) {
                return;
            }
            JSDoAndroid newAct = act.get();
            if (newAct == null) {
                return;
            }
            // Only the first photo is used, even after a multi-select.
            boolean isNotEmpty = ListUtil.isNotEmpty(resultList);
            Log.e("[Browser] isNotEmpty is " + isNotEmpty);
            boolean success = false;
            if (isNotEmpty) {
                PhotoInfo photoInfo = resultList.get(0);
                if (photoInfo != null && StringUtil.isNotBlank(photoInfo.getPhotoPath())) {
                    final String path = photoInfo.getPhotoPath();
                    Log.e("[Browser] photoPath is " + path);

                    // An article-creation host also gets the path as its head image.
                    if (newAct.mCxt instanceof ActivityCreateArticle) {
                        ((ActivityCreateArticle) newAct.mCxt).setHeadImagePath(path);
                    }
                    newAct.setReceived(Uri.parse("file://" + path));
                    success = true;
                    Log.e("[Browser] onHanlderSuccess path: " + photoInfo.getPhotoPath());
                }
            }
            Log.e("success value is " + success);
            // An empty list, a null first entry or a blank path all answer null and show the
            // failure toast.
            if (!success) {
                newAct.setReceived(null);
                ToastUtil.showMessage("图片上传失败");
                Log.e("[Browser] path is null");
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Log.e("[Browser] act is " + act);
            if (act == null) {
                return;
            }
            JSDoAndroid newAct = act.get();
            Log.e("[Browser] newAct is " + newAct);
            if (newAct == null) {
                return;
            }
            // Answers null so the page's chooser is not left pending.
            newAct.setReceived(null);
            Log.d("[Browser] onHanlderFailure, message: " + errorMsg);
        }

    }

    //跳转到资讯公告详情页
    @JavascriptInterface
    public void toBossContent(String noticeId) {
        // The notice id is passed as the "id" extra.
        mCxt.startActivity(new Intent(mCxt, BossDetail.class).putExtra("id", noticeId));
    }

    //跳转到个人卡片详情页
    @JavascriptInterface
    public void toCardInfo(String accountId) {
        CardDetailsActivity.intoCardDetail(mCxt, accountId, null);
    }

    //跳转到圈子详情页
    @JavascriptInterface
    public void toGroupDetail(String groupId) {
        GroupDetailActivity.start(mCxt, groupId);
    }

    //跳转到App内部页面，android端使用jsonCanonicalize 解析字符串
    @JavascriptInterface
    public void toNative(String str) {
        // The whole body sits inside a catch-all, so malformed JSON or a non-numeric number makes
        // it print a stack trace and do nothing. The type is read as a string and then parsed, so
        // both "type":16 and "type":"16" open NewsList.
        try {
            if (StringUtil.isBlank(str)) return;
            String jsonStr = StringUtil.jsonCanonicalize(str);
            JSONObject jsonObject = new JSONObject(jsonStr);
            String id = jsonObject.optString("id");
            String type_temp = jsonObject.optString("type");
            // A missing type gives "", which throws here and aborts the call.
            int type = Integer.parseInt(type_temp);
            String url = jsonObject.optString("url");
            if (type == 16) {//消息
                mCxt.startActivity(new Intent(mCxt, NewsList.class));
            } else if (type == 15) {
                // Type 15 branches on the nested data.type. When that is blank it stays 0 and
                // falls through to opening the group named by circleId.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String followerId = data.optString("followerId");
                    String jumpType_temp = data.optString("type");
                    int jumptype = 0;
                    if (!StringUtil.isBlank(jumpType_temp)) jumptype = Integer.parseInt(jumpType_temp);
                    if (jumptype == 2) { //圈子自动授权
                        String circleId = data.optString("circleId");
                        // If a phone number is bound, the auth screen starts and the host
                        // finishes. Otherwise the bind-phone screen gets code 8 and the circle id,
                        // and the host stays open.
                        if (UserUtil.checkPhone()) {
                            CircleAuthCommit.start(mCxt, circleId);
                            mCxt.finish();
                        } else {
                            BindPhoneNumberActivity.start(mCxt, 8, circleId);
                        }
                    } else if (jumptype == 151) {
                        GroupTypeActivity.startAccountType(mCxt);
                    } else if (jumptype == 153) {
                        String circleId = data.optString("circleId");

                        String liveId_temp = data.optString("liveId");
                        // liveId must be numeric. A blank or non-numeric value throws here, before
                        // any navigation or finish.
                        int liveId = Integer.parseInt(liveId_temp);
                        // close defaults to true, so the host finishes unless "close":false is
                        // sent.
                        boolean closeActivity = data.optBoolean("close", true);

                        if (StringUtil.isNotBlank(circleId)) {
                            //跳转到直播间
                            LiveDetailNavigator.start(mCxt, circleId, liveId, null);
                        }

                        if (closeActivity) {
                            mCxt.finish();
                        }
                    } else {
                        String circleId = data.optString("circleId");
                        GroupDetailActivity.start(mCxt, circleId);
                    }
                } else {
                    // Without a data object, the top-level id is used as the group id.
                    GroupDetailActivity.start(mCxt, id);
                }
            } else if (type == 24) {
                mCxt.startActivity(new Intent(mCxt, BossDetail.class).putExtra("id", id));
            } else if (type == 100) {
                // Opens the top-level url in OutWeb with the title hidden.
                mCxt.startActivity(new Intent(mCxt, OutWeb.class).putExtra("extra_url", url).putExtra("isshowtitle", false));
            } else if (type == 101) {

            } else if (type == RewardDialog.TO_GROUPDETAIL) {
                // Here "url" holds JSON text rather than a URL. For example,
                // {"price":"9.9","liveId":"12"} gives the extras price "9.9" and liveId 12.
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing GroupDetail to the top.
                JSONObject object = new JSONObject(url);
                String price = object.optString("price");
                String liveId_temp = object.optString("liveId");
                int liveId = Integer.parseInt(liveId_temp);
                mCxt.startActivity(new Intent(mCxt, GroupDetail.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("id", id).putExtra("red_packet_success", true).putExtra("price", price).putExtra("liveId", liveId));
            } else if (type == 105) {
                // Type 105 again treats url as JSON. Only state is forwarded, defaulting to 0 when
                // absent, in the "intent_filter_js_live_pay" broadcast, and then the host
                // finishes.
                JSONObject object = new JSONObject(url);
                String liveId_temp = object.optString("liveId");
                int liveId = object.optInt("liveId");
                int state = object.optInt("state");
                mCxt.sendBroadcast(new Intent("intent_filter_js_live_pay").putExtra("state", state));
                mCxt.finish();
            } else if (type == 33) {
                SessionHelper.startP2PSession(mCxt, id);
            } else if (type == 34) {
                SessionHelper.startTeamSession(mCxt, id);
            } else if (type == 35) {//商品购买

                // optString on a nested object returns its JSON text, so data may be sent either
                // as an object or as a string. Only inner type 2 acts.
                String data = jsonObject.optString("data");
                if (StringUtil.isNotEmpty(data)) {
                    JSONObject object = new JSONObject(data);
                    int dateType = object.optInt("type");
                    if (dateType == 2) { //商品图文
                        String productId = object.optString("productId");
                        String followId = object.optString("followerId");
                        // Opens the product purchase screen with type 3, then finishes the host.
                        mCxt.startActivity(new Intent(mCxt, BuyFullScreen.class).putExtra("products", productId).putExtra("type", 3).putExtra("extra_follower", followId));
                        mCxt.finish();
                    }
                }

            } else if (type == 36) {//支付跳转，js带入App参数
                String data = jsonObject.optString("data");
                // Skips both empty data and the literal text "undefined".
                if (StringUtil.isNotEmpty(data) && !StringUtil.equals(data, "undefined")) {
                    JSONObject object = new JSONObject(data);
                    String appKey = object.optString("appKey");
                    String appDomian = object.optString("appDomain");
                    String callBack = object.optString("callback");
                    String bizId = object.optString("orderSerialNumberId");
                    String price = object.optString("price");
                    String redirect = object.optString("redirect");
                    String desc = object.optString("description");
                    String target = object.optString("target");
                    Intent intent = new Intent(mCxt, PayMentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("appKey", appKey);
                    bundle.putString("appDomain", appDomian);
                    bundle.putString("bizId", bizId);
                    // The price is parsed as a double, so "12.50" becomes 12.5. An empty or
                    // non-numeric price throws and aborts before payment starts.
                    double value = Double.parseDouble(price);
                    bundle.putDouble("price", value);
                    bundle.putString("redirect", redirect);
                    // The pay type and extras given to the constructor are forwarded to the
                    // payment screen.
                    bundle.putInt("payType", mPayType);
                    bundle.putString("payExtras", mPayExtras);
                    bundle.putString("description", desc);
                    bundle.putString("callback", callBack);
                    bundle.putString("target", target);
                    intent.putExtras(bundle);
                    mCxt.startActivity(intent);
                    mCxt.finish();
                }

            } else if (type == 37) {
                String data = jsonObject.optString("data");

                if (StringUtil.isNotEmpty(data)) {
                    JSONObject object = new JSONObject(data);
                    int dateType = object.optInt("type");
                    if (dateType == 372) {
                        final String imageData = object.optString("imgBase64Content");

                        if (imageData == null) return;
                        // With a fragment, the image is saved only after zmBuriedPoint() answers,
                        // and then the fragment's track data is shared if present. Without a
                        // fragment, it is saved at once.
                        if (mBrowserFragment != null) {
                            mBrowserFragment.invokeJS("zmBuriedPoint()", new JSResponse() {
                                @Override
                                public void onResponse(String s) {
                                    saveBase64Img(imageData);
                                    TrackBean bean = mBrowserFragment.getTrackData();
                                    if (bean != null) {
                                        ShareTrack.share(bean);
                                    }
                                }
                            });
                        } else {
                            saveBase64Img(imageData);
                        }
                    } else if (dateType == 373) {
                        String circleId = object.optString("circleId");
                        DistribHomeActivity.start(mCxt, circleId);
                    }
                }
            } else if (type == 38) {
                String data = jsonObject.optString("data");
                if (StringUtil.isNotBlank(data)) {
                    JSONObject object = new JSONObject(data);
                    int cardType = object.optInt("type");
                    // Copies seven fields into the bundle under new keys, for example
                    // uLogo→logoUrl, tipUrl→imageTipUrl and wUrl→qrUrl.
                    if (cardType == 381) {
                        String logoUrl = object.optString("uLogo");
                        String greetings = object.optString("greetings");
                        String name = object.optString("uName");
                        String tipDesc = object.optString("tipDesc");
                        String imageTipUrl = object.optString("tipUrl");
                        String agentSlogan = object.optString("agentSlogan");
                        String qrUrl = object.optString("wUrl");
                        Bundle bundle = new Bundle();
                        bundle.putString("logoUrl", logoUrl);
                        bundle.putString("greetings", greetings);
                        bundle.putString("name", name);
                        bundle.putString("tipDesc", tipDesc);
                        bundle.putString("imageTipUrl", imageTipUrl);
                        bundle.putString("agentSlogan", agentSlogan);
                        bundle.putString("qrUrl", qrUrl);
                        mCxt.startActivity(new Intent(mCxt, ZMAgentQR.class).putExtras(bundle));
                    }
                }
            } else if (type == 39) {
                String data = jsonObject.optString("data");
                if (StringUtil.isNotBlank(data)) {
                    JSONObject object = new JSONObject(data);
                    int type1 = object.optInt("type");
                    if (type1 == 391) {
                        if (mBrowserFragment != null) {
                            Handler handler = new Handler();
                            // The fragment's share runs 300 ms after this call.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    mBrowserFragment.share();
                                }
                            }, 300);
                        }
                    }
                }
            } else if (type == 41) {
                // Here data must be a JSON object; a string value gives null and the call returns.
                JSONObject object = jsonObject.optJSONObject("data");
                if (object == null) return;
                int type1 = object.optInt("type");
                if (type1 == 41) {
                    String groupId = object.optString("groupId");
                    // Inner type 41 opens customer service by group id alone, while 411 also
                    // passes the shopId.
                    CustomerServiceHelper.startCustomerService(mCxt, NumberUtil.parseLong(groupId), null);
                } else if (type1 == 411) {
                    String shopId = object.optString("shopId");
                    String groupId = object.optString("groupId");
                    CustomerServiceHelper.startCustomerService(mCxt, NumberUtil.parseLong(groupId), shopId);
                }
            } else if (type == 42) {
                JSONObject object = jsonObject.optJSONObject("data");
                if (object == null) return;
                int type1 = object.optInt("type");
                if (type1 == 421) {
                    //添加vip
                    String circleId = object.optString("circleId");
                    String url2 = object.optString("url");

                    // Adds a VIP entry with the circle id, the nested url and 0.
                    VipTypeAddActivity.addVip(mCxt, circleId, url2, 0);
                }
            }
        } catch (Exception e) {
            // Errors are only printed, and nothing is reported back to the page.
            e.printStackTrace();
        }

    }


    private void saveBase64Img(String imageData) {
        // A random UUID name means each save creates a new .png file under PATH_IMAGE.
        String imgName = UUID.randomUUID().toString();
        String path = ImageUtil.PATH_IMAGE + imgName + ".png";
        File file = new File(ImageUtil.PATH_IMAGE);
        // Creates the image directory, including parents, if it is missing.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The toast and the gallery insert happen only when the decode and write succeed. A
        // failure is silent.
        if (ImageUtil.base64ToImage(imageData, path)) {
            ToastUtil.showMessage("保存成功");
            ImageUtil.insertImageToGallery(mCxt, path);
        }
    }

    //js调用互动h5是需要获取用户的基本信息。
    @JavascriptInterface
    public String getUserInfo() {
        // Returns the user's id, name, head image and token as a JSON string, or "{}" if building
        // the JSON throws JSONException.
        try {
            JSONObject object = new JSONObject();
            object.put("userId", UserUtil.getId());
            object.put("userName", UserUtil.getUser().getName());
            object.put("userLogo", UserUtil.getUser().getHeadimg());
            object.put("token", UserUtil.getToken());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{}";
    }
}
