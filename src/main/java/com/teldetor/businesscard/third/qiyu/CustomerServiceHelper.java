/*
 * Sets up the Unicorn customer-service SDK and opens its chat screen for the signed-in user. One
 * lazily built YSFOptions object is shared by init and the avatar update; the reset drops it, so
 * the next use builds a fresh one. Before each chat the user profile goes to the SDK. When the
 * user id saved in preferences matches the current one, it is sent at once. Otherwise a delayed,
 * repeating task sends it and saves the id and data only after the SDK accepts them. A
 * notification intent that carries the SDK extra also opens the chat.
 */
package com.teldetor.businesscard.third.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.imageutil.UnicornFrescoImageLoader;
import com.teldetor.businesscard.home.ui.HomeActivity;
import com.teldetor.mobilecard.R;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

//七鱼客服
public class CustomerServiceHelper {
    //辅助项id
    public static String ASSIST_ID = "tz";
    //直播码id
    public static String LIVE_CODE_ID = "zbh";

    /**
     * Built on the first call to options(); removeYSFUserInfo sets it back to null, so later calls
     * start again from defaults.
     */
    private static YSFOptions options;
    /**
     * Every retry in initQiYuUserInfo is posted to this one handler, so they all run on the thread
     * whose looper it was created with.
     */
    private static Handler mHandler = new Handler();

    //初始化客服
    public static void initCustomerService(Context context) {
        /**
         * 初始化SDK
         * @param context       应用上下文
         * @param appKey        七鱼颁发的appkey
         * @param options       SDK所需配置信息
         * @param imageLoader   图片加载器
         */
        Unicorn.init(context, context.getString(R.string.qiyu_app_key),
                options(),
                new UnicornFrescoImageLoader());
    }

    /**
     * Lazy getter. The first call creates the config with default notification, power-saving and
     * UI settings and sets HomeActivity as the notification entrance. Later calls return the same
     * object, so changes made to it, such as the avatar, persist.
     */
    private static YSFOptions options() {
        if (options == null) {
            options = new YSFOptions();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            options.savePowerConfig = new SavePowerConfig();
            options.uiCustomization = new UICustomization();
            options.statusBarNotificationConfig.notificationEntrance = HomeActivity.class;
        }

        return options;
    }

    /**
     * 打开客服会话界面
     *
     * @param groupId 默认分组id
     * @param assistId 辅助id
     */
    public static void startCustomerService(Context context, long groupId,
                                            String assistId) {
        // A match between the saved and current user id means the profile was set before, so it is
        // refreshed in place. Otherwise the delayed setup runs, and the chat opens before that
        // profile is applied.
        if (!hasYSFUserInfo()) {//设置用户信息
            initQiYuUserInfo();
        } else {//更新最新用户信息
            Unicorn.setUserInfo(setYSFUserInfo());
        }

        // All three constructor arguments are null; only the product card, group and optional shop
        // id below are filled in.
        ConsultSource source = new ConsultSource(null, null, null);

        source.productDetail = setProductDetail();//商品链接
        source.groupId = groupId;//分组id
        //辅助id
        if (StringUtil.isNotBlank(assistId)) {
            // A blank or null assistId leaves shopId at the value the constructor gave it.
            source.shopId = assistId;
        }

        //透传字段title
        String title = context.getString(R.string.action_bar_title_customer_service);
        //替换头像
        updateOptions();
        /*
         * @param context
         * @param sessionName 会话名称（界面title文字）
         * @param source 咨询来源
         */
        Unicorn.openServiceActivity(context, title, source);
    }

    //替换头像
    private static void updateOptions() {
        // Writes the current user's head image into the shared options and hands the whole object
        // back to the SDK before openServiceActivity runs.
        YSFOptions options = options();
        options.uiCustomization.rightAvatar = UserUtil.getUser().getHeadimg();
        Unicorn.updateOptions(options);
    }

    /**
     * 用户登录或切换用户时，要更新客服用户信息或取消用户信息。
     * 当用户登录成功后，调用该方法更新用户信息
     */
    public static void initQiYuUserInfo() {
        // Clears any previous user's profile right away; the new one is set only later by the
        // posted task.
        Unicorn.setUserInfo(null);
        //延迟1.5秒设置更新用户信息，条件不满足时继续重试
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请确保用户信息设置前Unicorn.isServiceAvailable()返回true
                if (Unicorn.isServiceAvailable()
                        && StringUtil.isNotBlank(UserUtil.getId())
                        && StringUtil.isNotBlank(UserUtil.getUser().name)) {
                    YSFUserInfo userInfo = setYSFUserInfo();
                    // Preferences are written only when the SDK accepts the profile;
                    // hasYSFUserInfo reads qiyu_userid to decide whether this setup must run
                    // again.
                    if (StringUtil.isNotBlank(userInfo.userId) && Unicorn.setUserInfo(userInfo)) {
                        //记录userid及data,是否切换用户
                        PreferencesUtils.putString(App.app, "qiyu_userid", UserUtil.getId());
                        PreferencesUtils.putString(App.app, "qiyu_data", userInfo.data);
                    }
                } else {
                    // Re-posts the same Runnable, so the check repeats every 1.5 s with no limit
                    // until the SDK is available and the user has a non-blank id and name.
                    mHandler.postDelayed(this, 1500);
                }
            }
        }, 1500);
    }

    //YSFUserInfo：自定义用户信息的结构体
    private static YSFUserInfo setYSFUserInfo() {
        // Builds a fresh profile on each call: userId is the current user id, and data is the JSON
        // array from userInfoData serialized to a string.
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = UserUtil.getId();
        //自定义用户资料
        userInfo.data = userInfoData().toJSONString();
        return userInfo;
    }

    //自定义用户资料集合
    private static JSONArray userInfoData() {
        // Name, phone and an empty email carry no index. Avatar, model and SDK version get indexes
        // 0, 1 and 2, and only the avatar also gets an href, which is its own image.
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(userInfoDataItem("real_name", UserUtil.getUser().name, false, -1, null, null));//真实姓名
        jsonArray.add(userInfoDataItem("mobile_phone", UserUtil.getUser().username, false, -1, null, null));// 手机号
        jsonArray.add(userInfoDataItem("email", "", false, -1, null, null));//邮箱
        jsonArray.add(userInfoDataItem("avatar", UserUtil.getUser().headimg, false, 0, "头像", UserUtil.getUser().headimg));
        jsonArray.add(userInfoDataItem("手机型号", Constant.MODEL, false, 1, "手机型号", null));
        jsonArray.add(userInfoDataItem("INT_SDK", Constant.INT_SDK, false, 2, "系统版本", null));

        return jsonArray;
    }

    /**
     * 创建自定义用户信息
     *
     * @param key 字段名 自定义
     * @param value 字段值
     * @param hidden 是否隐藏信息
     * @param index 显示顺序
     * @param label 标签名
     * @param href 跳转链接（用户信息图片跳转连接，若不传则不生效）
     * @return jsonObject
     */
    private static JSONObject userInfoDataItem(String key, Object value, boolean hidden, int index,
                                               String label, String href) {
        // Optional keys are left out instead of being written with defaults. Example: ("email",
        // "", false, -1, null, null) gives {key: email, value: ""}. Index 0 with a label and an
        // href adds all three keys, and hidden appears only when true.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("value", value);
        if (hidden) {
            jsonObject.put("hidden", true);
        }
        if (index >= 0) {
            jsonObject.put("index", index);
        }
        if (StringUtil.isNotBlank(label)) {
            jsonObject.put("label", label);
        }
        if (StringUtil.isNotBlank(href)) {
            jsonObject.put("href", href);
        }

        return jsonObject;
    }

    /**
     * 清除用户信息
     */
    public static void removeYSFUserInfo() {
        // Also drops the shared options, so the avatar set by updateOptions is rebuilt from
        // defaults on the next use; the saved qiyu_userid stays as it is.
        Unicorn.setUserInfo(null);
        options = null;
    }

    /*传入Intent参数打开客服界面*/
    //判断是否为七鱼消息通知拉起，是则跳转到客服界面
    public static boolean customerServiceIntent(Activity activity, Intent intent) {
        // A non-null intent replaces the activity's own, so the check below sees the newest
        // launch; with null, the current intent is checked.
        if (intent != null) {
            activity.setIntent(intent);
        }

        Intent qiyuIntent = activity.getIntent();

        // 判断本次初始化是否是从七鱼消息推送消息拉起
        if (qiyuIntent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            // Opens the chat with group id 0 and no shop id.
            startCustomerService(activity, 0L, null);
            // Swapping in an empty intent removes the extra, so a later call on this activity
            // returns false instead of opening the chat again.
            activity.setIntent(new Intent());

            return true;
        }

        return false;
    }

    /**
     * 判断用户是否切换,true:相同
     */
    public static boolean hasYSFUserInfo() {
        // The empty default means no saved id, which counts as a different user; the result is
        // true only when the saved id is non-blank and equals UserUtil.getId().
        String qiyyuid = PreferencesUtils.getString(App.app, "qiyu_userid", "");
        if (!StringUtil.isBlank(qiyyuid) && UserUtil.getId().equals(qiyyuid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置咨询来源
     */
    private static ProductDetail setProductDetail() {
        // The empty title set here is replaced by the user's name on the next statement.
        ProductDetail.Builder builder = new ProductDetail.Builder()
                .setTitle("");//商品标题:当用户没有进行过会话或发生了会话重新接入需求
        //个人信息,当用户没有进行过会话或发生了会话重新接入需求
        builder.setTitle(UserUtil.getUser().name);
        // Example: with VERSION_NAME 1.0, INT_SDK 28 and MODEL X, the description reads
        // Android:1.0,系统版本 28,手机型号 X.
        builder.setDesc("Android:"
                + Constant.VERSION_NAME
                + ",系统版本 " + Constant.INT_SDK
                + ",手机型号 " + Constant.MODEL);
        //下面三个参数的话，会往展示在聊天窗口，影响聊天的小参数
        builder.setNote(UserUtil.getUser().getUserid());
        builder.setPicture(UserUtil.getUser().getHeadimg());
        // The user id appears twice: with id 42, the text after Constant.url_base ends in
        // detail-share-42?shareUserId=42.
        builder.setUrl(Constant.url_base + "/zhangmen/card/info/detail-share-"
                + UserUtil.getId() + "?shareUserId=" + UserUtil.getId());

        return builder.create();
    }
}
