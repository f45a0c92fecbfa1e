/*
 * Builds two lookup tables once, when the class loads: one maps string keys to page modules
 * (TemplateModule) and the other maps them to the items inside those modules (TemplateItem).
 * getModule and getModuleItem hand out the objects in those tables. The static block fills both
 * tables before any lookup can run. It uses the overloaded private register methods, and each call
 * lands in the table that matches the argument's declared type. Keys come from the
 * wildcard-imported ModuleConsts and ModuleItemConsts strings. A lookup that misses logs an error
 * and returns null rather than throwing.
 */
package com.teldetor.businesscard.templates;

import android.support.v4.util.ArrayMap;

import com.teldetor.businesscard.templates.consts.ModuleConsts;
import com.teldetor.businesscard.templates.consts.ModuleItemConsts;
import com.teldetor.businesscard.templates.items.GroupActivityItem;
import com.teldetor.businesscard.templates.items.GroupAdItem;
import com.teldetor.businesscard.templates.items.GroupAnnouncementItem;
import com.teldetor.businesscard.templates.items.GroupApplicationItem;
import com.teldetor.businesscard.templates.items.GroupArticleItem;
import com.teldetor.businesscard.templates.items.GroupAuthItem;
import com.teldetor.businesscard.templates.items.GroupBallotItem;
import com.teldetor.businesscard.templates.items.GroupBillItem;
import com.teldetor.businesscard.templates.items.GroupBrandLogoItem;
import com.teldetor.businesscard.templates.items.GroupChatItem;
import com.teldetor.businesscard.templates.items.GroupCouponItem;
import com.teldetor.businesscard.templates.items.GroupCustomInterfaceItem;
import com.teldetor.businesscard.templates.items.GroupCustomServiceItem;
import com.teldetor.businesscard.templates.items.GroupDataItem;
import com.teldetor.businesscard.templates.items.GroupExtensionItem;
import com.teldetor.businesscard.templates.items.GroupEyeItem;
import com.teldetor.businesscard.templates.items.GroupEyeSettingItem;
import com.teldetor.businesscard.templates.items.GroupFollowerItem;
import com.teldetor.businesscard.templates.items.GroupGrouponItem;
import com.teldetor.businesscard.templates.items.GroupHomeItem;
import com.teldetor.businesscard.templates.items.GroupKeyaItem;
import com.teldetor.businesscard.templates.items.GroupLandingPageItem;
import com.teldetor.businesscard.templates.items.GroupLearnItem;
import com.teldetor.businesscard.templates.items.GroupLeaveMsgItem;
import com.teldetor.businesscard.templates.items.GroupLiveItem;
import com.teldetor.businesscard.templates.items.GroupLiveRelayItem;
import com.teldetor.businesscard.templates.items.GroupLiveTypeItem;
import com.teldetor.businesscard.templates.items.GroupMallItem;
import com.teldetor.businesscard.templates.items.GroupMemberItem;
import com.teldetor.businesscard.templates.items.GroupMiniProgramItem;
import com.teldetor.businesscard.templates.items.GroupPrizeItem;
import com.teldetor.businesscard.templates.items.GroupPublicAccountItem;
import com.teldetor.businesscard.templates.items.GroupPushItem;
import com.teldetor.businesscard.templates.items.GroupQrCodeItem;
import com.teldetor.businesscard.templates.items.GroupRankingsItem;
import com.teldetor.businesscard.templates.items.GroupRewardsItem;
import com.teldetor.businesscard.templates.items.GroupSettingItem;
import com.teldetor.businesscard.templates.items.GroupSignItem;
import com.teldetor.businesscard.templates.items.GroupTabAppsItem;
import com.teldetor.businesscard.templates.items.GroupTabArticleItem;
import com.teldetor.businesscard.templates.items.GroupTabHomeItem;
import com.teldetor.businesscard.templates.items.GroupTabLiveItem;
import com.teldetor.businesscard.templates.items.GroupTabMemberItem;
import com.teldetor.businesscard.templates.items.GroupTabTopicItem;
import com.teldetor.businesscard.templates.items.GroupTagItem;
import com.teldetor.businesscard.templates.items.GroupTopAnswerItem;
import com.teldetor.businesscard.templates.items.GroupTopicItem;
import com.teldetor.businesscard.templates.items.GroupUnionItem;
import com.teldetor.businesscard.templates.items.GroupVipItem;
import com.teldetor.businesscard.templates.items.TemplateItem;
import com.teldetor.businesscard.templates.modules.ApplicationModule;
import com.teldetor.businesscard.templates.modules.GroupAppsModule;
import com.teldetor.businesscard.templates.modules.GroupHomeArticleModule;
import com.teldetor.businesscard.templates.modules.GroupHomeInfoModule;
import com.teldetor.businesscard.templates.modules.GroupHomeLiveModule;
import com.teldetor.businesscard.templates.modules.GroupHomeLiveTypeModule;
import com.teldetor.businesscard.templates.modules.GroupLearnModule;
import com.teldetor.businesscard.templates.modules.InfoModule;
import com.teldetor.businesscard.templates.modules.NavigationModule;
import com.teldetor.businesscard.templates.modules.NewPublishModule;
import com.teldetor.businesscard.templates.modules.NotificationModule;
import com.teldetor.businesscard.templates.modules.TabsModule;
import com.teldetor.businesscard.templates.modules.TemplateModule;
import com.teldetor.businesscard.templates.modules.TodayDataModule;
import com.teldetor.library.logger.Logger;

import static com.teldetor.businesscard.templates.consts.ModuleConsts.*;
import static com.teldetor.businesscard.templates.consts.ModuleItemConsts.*;

/**
 * Every member is static. The tables change only during class initialization, because register is
 * private and only the static block calls it.
 */
public class ModuleFactory {
    /**
     * Maps a module type string to the one TemplateModule instance registered for it. Each
     * getModule call for a type returns that same object, so any state it keeps is shared by every
     * caller.
     */
    private static ArrayMap<String, TemplateModule> mModules = new ArrayMap<>();
    /**
     * Maps an item code to its shared TemplateItem. It is kept apart from mModules, so a module
     * type and an item code with the same text would not overwrite each other.
     */
    private static ArrayMap<String, TemplateItem> mModuleItems = new ArrayMap<>();

    static {
        // This block must stay below the two field initializers. Static initializers run in source
        // order, so moving it above them would call register while both maps are still null and
        // fail class loading.
        registerModules();
        registerItems();
    }

    /**
     * Registers one module per type key. ArrayMap.put replaces the value on a repeated key, so if
     * two lines used the same type, the later instance would win and the earlier one would be
     * dropped.
     */
    private static void registerModules() {
        register(CIRCLE_MNG_INFO, new InfoModule());
        register(NOTIFICATION, new NotificationModule());
        register(NEW_PUBLISH, new NewPublishModule());
        register(NAVIGATION, new NavigationModule());
        register(TODAY_DATA, new TodayDataModule());
        register(APPLICATION, new ApplicationModule());
        // This is qualified because both constant classes declare GROUP_LEARN and both are
        // statically imported with a wildcard. An unqualified GROUP_LEARN would be an ambiguous
        // reference and would not compile. Here it resolves to "CIRCLE_MNG_LEARN".
        register(ModuleConsts.GROUP_LEARN, new GroupLearnModule());
        register(APP_APPLICATION, new GroupAppsModule());
        register(GROUP_HOME_INFO, new GroupHomeInfoModule());
        register(GROUP_HOME_TABS, new TabsModule());
        register(GROUP_HOME_LIVE_TYPE, new GroupHomeLiveTypeModule());
        register(GROUP_HOME_LIVE, new GroupHomeLiveModule());
        register(GROUP_HOME_ARTICLE, new GroupHomeArticleModule());
    }

    /**
     * Registers one item per item code into mModuleItems. The TemplateItem overload of register is
     * chosen because each argument's declared type is an item class.
     */
    private static void registerItems() {
        register(GROUP_HOME, new GroupHomeItem());
        register(GROUP_CHAT, new GroupChatItem());
        register(GROUP_APPLICATION, new GroupApplicationItem());
        register(GROUP_SETTING, new GroupSettingItem());
        register(GROUP_ARTICLE, new GroupArticleItem());
        register(GROUP_LIVE, new GroupLiveItem());
        register(GROUP_MEMBER, new GroupMemberItem());
        register(GROUP_MALL, new GroupMallItem());
        register(GROUP_AD, new GroupAdItem());
        register(GROUP_ANNOUNCEMENT, new GroupAnnouncementItem());
        register(GROUP_TAG, new GroupTagItem());
        register(GROUP_PUSH, new GroupPushItem());
        register(GROUP_PUBLIC_ACCOUNT, new GroupPublicAccountItem());
        register(GROUP_CUSTOM_INTERFACE, new GroupCustomInterfaceItem());
        register(GROUP_CUSTOM_SERVICE, new GroupCustomServiceItem());
        register(GROUP_LIVE_TYPE, new GroupLiveTypeItem());
        register(GROUP_LIVE_RELAY, new GroupLiveRelayItem());
        register(GROUP_EYE_SETTING, new GroupEyeSettingItem());
        register(GROUP_VIP, new GroupVipItem());
        register(GROUP_GROUPON, new GroupGrouponItem());
        register(GROUP_REWARDS, new GroupRewardsItem());
        register(GROUP_UNION, new GroupUnionItem());
        register(GROUP_FOLLOWER, new GroupFollowerItem());
        register(GROUP_LANDING_PAGE, new GroupLandingPageItem());
        register(GROUP_TOPIC, new GroupTopicItem());
        register(GROUP_RANKINGS, new GroupRankingsItem());
        register(GROUP_ACTIVITY, new GroupActivityItem());
        register(GROUP_BALLOT, new GroupBallotItem());
        register(GROUP_PRIZE, new GroupPrizeItem());
        register(GROUP_LEAVE_MSG, new GroupLeaveMsgItem());
        register(GROUP_SIGN_SETTING, new GroupSignItem());
        register(GROUP_TOP_ANSWER, new GroupTopAnswerItem());
        register(GROUP_EXTENSION, new GroupExtensionItem());
        register(GROUP_KEYA, new GroupKeyaItem());
        register(GROUP_DATA, new GroupDataItem());
        register(GROUP_COUPON, new GroupCouponItem());
        register(GROUP_MINI_PROGRAM, new GroupMiniProgramItem());
        register(GROUP_BRAND_LOGO, new GroupBrandLogoItem());
        register(GROUP_EYE, new GroupEyeItem());
        // Resolves to ModuleItemConsts.GROUP_LEARN, whose value is "CIRCLE_GUIDE". That is a
        // different key from the module registered under ModuleConsts.GROUP_LEARN, and it goes
        // into the other map anyway.
        register(ModuleItemConsts.GROUP_LEARN, new GroupLearnItem());
        register(GROUP_BILL, new GroupBillItem());
        register(GROUP_AUTH, new GroupAuthItem());
        register(GROUP_QR_CODE, new GroupQrCodeItem());
        register(GROUP_TAB_HOME, new GroupTabHomeItem());
        register(GROUP_TAB_LIVE, new GroupTabLiveItem());
        register(GROUP_TAB_TOPIC, new GroupTabTopicItem());
        register(GROUP_TAB_ARTICLE, new GroupTabArticleItem());
        register(GROUP_TAB_MEMBER, new GroupTabMemberItem());
        register(GROUP_TAB_APPS, new GroupTabAppsItem());
    }

    /**
     * Java resolves the two register overloads at compile time from the declared type of the
     * second argument. The same method name therefore fills whichever table matches.
     */
    private static void register(String type, TemplateModule module) {
        mModules.put(type, module);
    }

    private static void register(String code, TemplateItem item) {
        mModuleItems.put(code, item);
    }

    /**
     * Returns the shared module registered under the type, or null after logging an error when
     * there is none, so callers must check for null. Example: getModule("CIRCLE_MNG_NOTICE")
     * returns the NotificationModule registered through NOTIFICATION, while a misspelt type
     * returns null.
     */
    public static TemplateModule getModule(String type) {
        TemplateModule module = mModules.get(type);
        // The miss is only logged and nothing is thrown. A lookup failure therefore surfaces later
        // as a null at the caller.
        if (module == null) Logger.e("No TemplateModule match with '%s', do you forget to register it?", type);
        return module;
    }

    /**
     * Same contract as getModule, but over item codes: it returns the shared TemplateItem for the
     * code, or null plus an error log when the code is unknown. Example:
     * getModuleItem("CIRCLE_WEAPP") returns the GroupMiniProgramItem registered under
     * GROUP_MINI_PROGRAM.
     */
    public static TemplateItem getModuleItem(String code) {
        TemplateItem item = mModuleItems.get(code);
        if (item == null) Logger.e("No TemplateItem match with '%s', do you forget to register it?", code);
        return item;
    }
}
