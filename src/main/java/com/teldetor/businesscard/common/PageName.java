/*
 * Static lookup from screen classes to Chinese display names, filled once by the static
 * initializer. Keys are class simple names, optionally followed by "_" and an index or suffix, so
 * one class can carry several names for different modes. Each getName builds the same key form
 * that put stored and falls back to the bare simple name when no entry exists. The initializer
 * reads string resources through App.app, so this class must first be used after App.app is set.
 */
package com.teldetor.businesscard.common;

import android.support.v4.util.ArrayMap;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterChangeSkin;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditCompany;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditDetailAddress;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditGD;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditGYZY;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditName;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditPhone;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditQM;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditSJZH;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditXYZY;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMpEditZhiWei;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterSetting;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterSettingXXTX;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterUploadVerifyInfo;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterVerInstruction;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterVerfityCardView;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterVerifyStatus;
import com.teldetor.businesscard.account.pcenter.ui.PrivacyEdit;
import com.teldetor.businesscard.account.ui.AlterPhoneNumber;
import com.teldetor.businesscard.account.ui.BindAccount;
import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.account.ui.RegisterActivity;
import com.teldetor.businesscard.account.ui.RegisterNextOne;
import com.teldetor.businesscard.account.ui.RegisterNextSecond;
import com.teldetor.businesscard.account.ui.ResetPasswordOne;
import com.teldetor.businesscard.account.ui.SettingPassword;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.boss.ui.BossShare;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.trends.ui.BrowseMe;
import com.teldetor.businesscard.contacts.trends.ui.CollectMyMP;
import com.teldetor.businesscard.contacts.trends.ui.CreateByMe;
import com.teldetor.businesscard.contacts.trends.ui.ExchangeCard;
import com.teldetor.businesscard.contacts.trends.ui.LaudMe;
import com.teldetor.businesscard.contacts.trends.ui.TrendsMP;
import com.teldetor.businesscard.contacts.ui.FilterByIndustry;
import com.teldetor.businesscard.contacts.ui.GroupManage;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.energy.ui.NLKEdit;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.energy.ui.NLKMy;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.systemmessage.ui.CircleSystemMsg;
import com.teldetor.businesscard.group.ui.CentreAuthorityActivity;
import com.teldetor.businesscard.group.ui.CircleActivity;
import com.teldetor.businesscard.group.ui.CircleApplyActivity;
import com.teldetor.businesscard.group.ui.CircleCardActivity;
import com.teldetor.businesscard.group.ui.CircleDimensionCodeDetail;
import com.teldetor.businesscard.group.ui.CircleNoticeActivity;
import com.teldetor.businesscard.group.ui.CircleScreening;
import com.teldetor.businesscard.group.ui.ContactsDemandPeople;
import com.teldetor.businesscard.group.ui.ContactsScreenCity;
import com.teldetor.businesscard.group.ui.ContactsScreenProvince;
import com.teldetor.businesscard.group.ui.ContactsScreening;
import com.teldetor.businesscard.group.ui.ContactsSupplyPeople;
import com.teldetor.businesscard.group.ui.EditGroupDataActivity;
import com.teldetor.businesscard.group.ui.GroupFind;
import com.teldetor.businesscard.group.ui.GroupPay;
import com.teldetor.businesscard.group.ui.GroupSettingActivity;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.group.ui.MemberEdit;
import com.teldetor.businesscard.group.ui.SetAuthorityActivity;
import com.teldetor.businesscard.home.ui.HomeActivity;
import com.teldetor.businesscard.home.ui.Splash;
import com.teldetor.businesscard.im.ui.ChatMemberNew;
import com.teldetor.businesscard.im.ui.StarCommentList;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.businesscard.news.ui.NewsDetail;
import com.teldetor.businesscard.news.ui.NewsSubscription;
import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.businesscard.topic.ui.HairBossTopic;
import com.teldetor.businesscard.topic.ui.HariBossTopicBiaoQian;
import com.teldetor.businesscard.topic.ui.TopicDetailActivity;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.businesscard.zmactivity.ui.ActivityFind;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
import com.teldetor.businesscard.zmactivity.ui.ActivitySignDetail;
import com.teldetor.businesscard.zmactivity.ui.FilterActivity;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyActictyDynamic;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyActivityApplyDetail;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyApplyedActivity;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyCollectedActivity;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyPublishedActivity;
import com.teldetor.mobilecard.R;

/**
 * 描述 页面中文名
 */

public class PageName {

    /**
     * Keyed by simple name only, so two classes with the same simple name in different packages
     * share entries. A later put on the same key replaces the earlier value.
     */
    private static ArrayMap<String, String> sNames = new ArrayMap<>();

    public static String getName(Class<?> clazz) {
        // Passes a null suffix, so the lookup uses the plain simple-name key.
        return getName(clazz, null);
    }

    public static String getName(Class<?> clazz, int index) {
        // Index 0 means no suffix. For example, RegisterNextSecond with index 2 builds
        // "RegisterNextSecond_2" and returns "忘记密码-重置密码". With index 0 it builds
        // "RegisterNextSecond", which has no entry, so the simple name itself comes back.
        String name = sNames.get(clazz.getSimpleName() + (index == 0 ? "" : ("_" + index)));
        return name == null ? clazz.getSimpleName() : name;
    }

    public static String getName(Class<?> clazz, String suffix) {
        // A null suffix gives the plain key. A suffix "1" builds the same key as index 1, so the
        // int and String forms reach the same entries.
        String name = sNames.get(clazz.getSimpleName() + (suffix == null ? "" : ("_" + suffix)));
        return name == null ? clazz.getSimpleName() : name;
    }

    private static void put(Class<?> clazz, String name) {
        // Plain entry. Because keys repeat, CircleApplyActivity and ActivitySignDetail return only
        // the name from their later put in the static block.
        sNames.put(clazz.getSimpleName(), name);
    }

    private static void put(Class<?> clazz, int index, String name) {
        // Stores "Name_index". An entry stored with index 0 could not be reached by the int
        // getName, which treats 0 as no suffix, but getName with the String "0" would find it.
        sNames.put(clazz.getSimpleName()+"_"+index, name);
    }

    private static void put(Class<?> clazz, String suffix, String name) {
        // Unlike getName, there is no null check here, so a null suffix would be stored under the
        // key "Name_null".
        sNames.put(clazz.getSimpleName()+"_"+suffix, name);
    }

    static {
        // Order matters: when two puts share a key, the one further down wins.
        put(HomeActivity.class, "主页");
        put(RegisterActivity.class, "注册");
        put(RegisterNextOne.class, "注册-获取验证码");
        // RegisterNextSecond has only indexed entries, 1 for registration and 2 for password
        // reset, so asking without an index returns the class name.
        put(RegisterNextSecond.class, 1, "注册-设置密码");
        put(Splash.class, "视频登录");
        put(LoginActivity.class, "掌门手机登录");
        put(ResetPasswordOne.class, "忘记密码-手机验证");
        put(RegisterNextSecond.class, 2, "忘记密码-重置密码");
        put(BossDetail.class, "广场详情");
        put(HairBossTopic.class, "发布广场内容");
        put(HariBossTopicBiaoQian.class, "发布广场内容-添加标签");
        put(BossShare.class, "分享到广场");
        put(FullTextSearch.class, "广场-搜索");
        put(GroupDetailActivity.class, "社群主页");
        put(NewsDetail.class, "资讯详情页");
        put(NewsSubscription.class, "频道订阅");
        put(ChatMemberNew.class, "发起聊天");
        put(TrendsMP.class, "名片信息");
        put(BrowseMe.class, "浏览我名片的人");
        put(LaudMe.class, "赞过我名片的人");
        put(CollectMyMP.class, "收藏我名片的人");
        put(CreateByMe.class, "通过我创建名片的人");
        put(ExchangeCard.class, "名片交换请求");
        put(CircleSystemMsg.class, "社群消息");
        // StarCommentList uses indexes 1, 2 and 3 (3 further below) for its likes, comments and
        // square message list modes.
        put(StarCommentList.class, 1, "赞列表");
        put(StarCommentList.class, 2, "评论列表");
        put(NLKMain.class, "能量卡-预览页");
        put(NLKMy.class, "我的能量卡");
        put(NLKEdit.class, "能量卡编辑页");
        put(PeopleCollection.class, "找人脉");
        put(ContactsDemandPeople.class, "与我需求匹配");
        put(ContactsSupplyPeople.class, "与我供应匹配");
        put(CardDetailsActivity.class, "名片详情页");
        put(ContactsScreening.class, "筛选人脉");
        put(FilterByIndustry.class, "筛选-选择行业");
        put(ContactsScreenProvince.class, "筛选-选择一级地区");
        put(ContactsScreenCity.class, "筛选-选择二级地区");
        put(GroupManage.class, "我的人脉-分组管理");
        put(GroupFind.class, "聚社群");
        put(CircleScreening.class, "筛选社群");
        put(GroupTypeActivity.class, "创建社群");
        put(GroupSettingActivity.class, "群管理");
        // MemberEdit has only indexes 2 and 3 and no plain entry.
        put(MemberEdit.class, 2, "设置群内禁言");
        put(MemberEdit.class, 3, "设置黑名单成员");
        put(CircleNoticeActivity.class, "编辑社群公告");
        put(EditGroupDataActivity.class, "编辑社群资料");
        put(SetAuthorityActivity.class, "设置加入社群权限");
        put(CentreAuthorityActivity.class, "设置群内容访问权限");
        put(TopicDetailActivity.class, "动态详情页");
        put(Choose.class, "发动态");
        put(LiveSetting.class, "直播设置");
        put(CircleCardActivity.class, "群资料");
        put(CircleDimensionCodeDetail.class, "群二维码");
        put(PushLiveList.class, "群直播");
        put(LivePreviewDetail.class, "直播预告详情页");
        put(CircleActivity.class, "群活动");
        // ActivityPublish has both an index-1 entry and a plain entry loaded from a resource
        // further down.
        put(ActivityPublish.class, 1, "发布群活动");
        put(CircleApplyActivity.class, "申请加入社群");
        // The resource string is read once at class initialization, so a later locale change does
        // not update this name.
        put(CircleApplyActivity.class, App.app.getResources().getString(R.string.jion_private_group));
        put(GroupPay.class, "入群收费说明");
        put(ActivitySignDetail.class, "立即留言页");
        put(ActivityFind.class, "找活动");
        put(FilterActivity.class, "筛选活动");
        put(ActivityPublish.class, App.app.getResources().getString(R.string.post_activity));
        put(ActivityDetail.class, "活动详情页");
        put(ActivitySignDetail.class, "我要报名页");
        put(MyPublishedActivity.class, "我的活动-我发布的");
        put(MyApplyedActivity.class, "我的活动-我报名的");
        put(MyCollectedActivity.class, "我的活动-我收藏的");
        put(MyActictyDynamic.class, "活动动态");
        put(MyActivityApplyDetail.class, "活动动态-详情页");

        // Also read from resources at class initialization, which needs App.app to be non-null at
        // that point.
        put(MyCenterChangeSkin.class, App.app.getString(R.string.chang_skin));//我的换肤
        put(MyCenterMPEdit.class, "编辑名片");//编辑名片
        put(MyCenterMpEditName.class, "编辑名片-姓名");//编辑名片姓名
        put(MyCenterMpEditPhone.class, "编辑名片-手机");//编辑名片手机号
        put(MyCenterMpEditCompany.class, "编辑名片-公司");//编辑名片公司
        put(MyCenterMpEditZhiWei.class, "编辑名片-职位");//编辑名片职位
        put(MyCenterMpEditQM.class, "编辑名片-企业签名");//编辑名片-企业签名
        put(MyCenterMpEditGYZY.class, "编辑名片-供应资源");//编辑名片-供应资源
        put(MyCenterMpEditXYZY.class, "编辑名片-需求资源");//编辑名片-需求资源
        put(MyCenterMpEditDetailAddress.class, "编辑名片-详细地址");//编辑名片-详细地址
        put(MyCenterMpEditSJZH.class, "编辑名片-社交账号");//编辑名片-社交账号
        put(MyCenterMpEditGD.class, "编辑名片-更多资料");//编辑名片-更多资料

        put(MyCenterVerInstruction.class, "我的认证-认证说明");//我的认证-认证说明
        put(MyCenterUploadVerifyInfo.class, "我的认证-上传认证信息");//上传认证信息
        put(MyCenterVerfityCardView.class, "上传认证信息-上传照片");//上传照片
        put(MyCenterVerifyStatus.class, "认证-审核页面");//审核页面
        put(PrivacyEdit.class, "隐私策略");
        put(MyCenterSetting.class, "设置"); //设置
        put(SettingPassword.class, "设置密码");//设置密码
        put(MyCenterSettingXXTX.class, "新消息提醒");//新消息提醒
        put(BindAccount.class, "绑定账号");
        put(BindPhoneNumberActivity.class, "绑定手机号");
        put(AlterPhoneNumber.class, "更换手机号");
        // Third StarCommentList mode, reached with index 3.
        put(StarCommentList.class, 3, "我的广场-消息列表");
        put(OutWeb.class, "掌门浏览器访问");
    }

}
