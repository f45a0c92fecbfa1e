/*
 * Supplies group data to the rest of the app through the GroupProvider interface. Most methods
 * forward their parameters to a GroupService created once in the constructor and wrap the returned
 * RxJava Observable in an ObservableWrapper. Where a converter is given, map runs it on each
 * emitted response, so callers get a typed Result instead of the raw service payload. getPicUrls
 * and one getCreateGroup overload use callbacks through NetHelper and NetAsynTask rather than
 * streams. getCircleManagerData makes no network call; it builds the management menu from a
 * GroupProfileBean, identityType, businessType and a stored preference. The only state shared
 * between methods is the final GroupService field.
 */
package com.teldetor.businesscard.group.provider.impl;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.bean.CircleManagerBean;
import com.teldetor.businesscard.group.bean.CustomerServiceBean;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.bean.ManagerNoticeBean;
import com.teldetor.businesscard.group.bean.RewardBean;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.bean.LiveAccountStateBean;
import com.teldetor.businesscard.group.main.provider.converter.GroupAuthConverter;
import com.teldetor.businesscard.group.main.provider.converter.GroupProfileConverter;
import com.teldetor.businesscard.group.main.provider.converter.LiveAccountStateConverter;
import com.teldetor.businesscard.group.provider.GroupProvider;
import com.teldetor.businesscard.group.provider.converter.CustomerServiceCoverter;
import com.teldetor.businesscard.group.provider.converter.GroupAuthCoverter;
import com.teldetor.businesscard.group.provider.converter.GroupCreateConverter;
import com.teldetor.businesscard.group.provider.converter.GroupDetailCoverter;
import com.teldetor.businesscard.group.provider.converter.GroupLimitConverter;
import com.teldetor.businesscard.group.provider.converter.GroupTypeConverter;
import com.teldetor.businesscard.group.provider.converter.ManagerNoticeCoverter;
import com.teldetor.businesscard.group.provider.converter.RewardCoverter;
import com.teldetor.businesscard.group.provider.req.ReqGroupCreate;
import com.teldetor.businesscard.group.provider.service.GroupService;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.group.vip.converter.VipTypeConverter;
import com.teldetor.mobilecard.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupProviderImpl implements GroupProvider
{

    /**
     * Service handle shared by every stream-returning method below. It is final and assigned only
     * in the constructor, so each provider instance keeps the same GroupService for its whole
     * life.
     */
    private final GroupService mGroupService;

    public GroupProviderImpl()
    {
        // Requester.get().create is called once per GroupProviderImpl, so each new provider builds
        // its own GroupService from the interface instead of sharing a static one.
        mGroupService = Requester.get().create(GroupService.class);
    }

    @Override
    public void getPicUrls(String path, NetHelper.picUrlsCallBack callBack)
    {
        // A blank path, or one StringUtil.isHttp accepts, returns early without ever invoking
        // callBack. A caller that waits on the callback therefore gets no answer in those cases.
        // Only a non-blank path that isHttp rejects goes on to be uploaded.
        if (StringUtil.isBlank(path) || StringUtil.isHttp(path))
        {
            return;
        }
        // uploadMediaFiles takes a list, so the single path is wrapped in a one-element list. The
        // 0x01 argument is passed through unchanged.
        List<String> list = new ArrayList<>();
        list.add(path);
        NetHelper.uploadMediaFiles(list, callBack, 0x01);
    }

    @Override
    public void getCreateGroup(Map<String, String> params, CircleBean circle, CallbackAdapter adapter)
    {
        // The same req object is used twice: it is wrapped with adapter in a CallbackCompat and
        // also passed as the last argument of connectByPut. The URL is url_base_api_w followed by
        // "circle/". The outcome reaches the caller only through adapter, because the method
        // returns nothing.
        ReqGroupCreate req = new ReqGroupCreate(circle);
        NetAsynTask.connectByPut(Constant.url_base_api_w + "circle/", params, new CallbackCompat(req, adapter), req);
    }

    @Override
    public ObservableWrapper<MapResult> getEnableShowSfCard(String circleId, String module, String businessType, String type)
    {
        // The four strings go to getEnableShowSfcard in the same order. No converter is applied,
        // so subscribers receive the service's MapResult as it arrives.
        return new ObservableWrapper<>(mGroupService.getEnableShowSfcard(circleId, module, businessType, type));
    }


    @Override
    public ObservableWrapper<Result<LiveAccountStateBean>> getLiveAccountState(String crcId, int businessType, String moduleType)
    {
        // LiveAccountStateConverter runs on each emitted response and turns it into a
        // Result<LiveAccountStateBean>. crcId, businessType and moduleType are forwarded in the
        // order declared.
        return new ObservableWrapper<>(mGroupService.getLiveAccountState(crcId, businessType,moduleType)
                .map(new LiveAccountStateConverter()));
    }

    @Override
    public List<CircleManagerBean> getCircleManagerData(GroupProfileBean profileBean, int identityType, int businessType)
    {
        // Filled synchronously and returned in full. Groups are appended in this order, each only
        // if it ends up with items: general (managerType 0), business (1), content (2), marketing
        // (3), trade (5), service (4). The business and marketing groups exist only when
        // isBusinessAccount(businessType) is true. profileBean and profileBean.auth must not be
        // null, because auth.leaveMessageManagerUrl is read on every path.
        List<CircleManagerBean> list = new ArrayList<>();

        // The general group is built first. Its isBusinessAccount method is reused for every later
        // business-only branch, always with the same businessType.
        CircleManagerBean generalBean = new CircleManagerBean();
        generalBean.setManagerItems(new ArrayList<CircleManagerBean.AuthManagerBean>());
        generalBean.setManagerLabel(App.appLike.getString(R.string.general_settings));
        generalBean.setManagerType(0);

        // Every item is offered to its group by calling addManagerDataOfAll or
        // addManagerDataOfOwner with identityType. Which of the two is used is chosen per item. A
        // group joins the result only if its item list is not empty after these calls.
        CircleManagerBean.AuthManagerBean bean1 = new CircleManagerBean.AuthManagerBean();
        bean1.setAuth(true);
        bean1.setName(App.appLike.getString(R.string.manager_profile));
        bean1.setIcon(R.drawable.icon_live_account);
        bean1.setIdType(0);
        bean1.setParentManagerType(0);
        generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean1, identityType);

        CircleManagerBean.AuthManagerBean bean11 = new CircleManagerBean.AuthManagerBean();
        bean11.setAuth(true);
        bean11.setName(App.appLike.getString(R.string.live_account_settings));
        bean11.setIcon(R.drawable.icon_account_set);
        bean11.setIdType(1);
        bean11.setParentManagerType(0);
        generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean11, identityType);

        CircleManagerBean.AuthManagerBean bean2 = new CircleManagerBean.AuthManagerBean();
        bean2.setAuth(true);
        bean2.setName(App.appLike.getString(R.string.manage_member));
        bean2.setIcon(R.drawable.icon_member_manager);
        bean2.setIdType(2);
        bean2.setParentManagerType(0);
        generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean2, identityType);

        CircleManagerBean.AuthManagerBean bean3 = new CircleManagerBean.AuthManagerBean();
        bean3.setAuth(true);
        bean3.setName(App.appLike.getString(R.string.tv_qr_code));
        bean3.setIcon(R.drawable.icon_manager_qr);
        bean3.setIdType(3);
        bean3.setParentManagerType(0);
        generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean3, identityType);

        CircleManagerBean.AuthManagerBean bean4 = new CircleManagerBean.AuthManagerBean();
        bean4.setAuth(true);
        bean4.setName(App.appLike.getString(R.string.notice));
        bean4.setIcon(R.drawable.icon_manager_notice);
        bean4.setIdType(4);
        bean4.setParentManagerType(0);
        generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean4, identityType);

        // bean26 sits in the general group but has parentManagerType 1. An item's
        // parentManagerType is set on its own and does not always equal the managerType of the
        // group that holds it.
        CircleManagerBean.AuthManagerBean bean26 = new CircleManagerBean.AuthManagerBean();
        bean26.setAuth(true);
        bean26.setIcon(R.drawable.icon_reward_default);
        bean26.setName(App.appLike.getString(R.string.setting_reward));
        bean26.setIdType(26);
        bean26.setParentManagerType(1);
        generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean26, identityType);

        // The push/bind entry is built only for business accounts. A non-empty auth.pushUrl gives
        // auth true and icon_push_default. An empty one gives auth false and icon_push, but the
        // item is still offered.
        if (generalBean.isBusinessAccount(businessType))
        {
            CircleManagerBean.AuthManagerBean bean5 = new CircleManagerBean.AuthManagerBean();
            if (StringUtil.isNotEmpty(profileBean.auth.pushUrl))
            {
                bean5.setAuth(true);
                bean5.setIcon(R.drawable.icon_push_default);
            } else
            {
                bean5.setAuth(false);
                bean5.setIcon(R.drawable.icon_push);
            }
            // The label is two resource strings joined by a slash, and both are read each time the
            // menu is built.
            bean5.setName(App.appLike.getString(R.string.push) + "/" + App.appLike.getString(R.string.bind));
            bean5.setIdType(5);
            bean5.setParentManagerType(0);
            generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean5, identityType);
        }

        if (generalBean.isBusinessAccount(businessType))
        {
            CircleManagerBean.AuthManagerBean bean6 = new CircleManagerBean.AuthManagerBean();
            // Same pattern as the push entry, but the switch here is customerInterfaceUrl. It is
            // likewise guarded by its own isBusinessAccount check.
            if (StringUtil.isNotEmpty(profileBean.auth.customerInterfaceUrl))
            {
                bean6.setAuth(true);
                bean6.setIcon(R.drawable.icon_menu_manager_default);
            } else
            {
                bean6.setAuth(false);
                bean6.setIcon(R.drawable.icon_menu_manager);
            }
            bean6.setName(App.appLike.getString(R.string.live_account_manager_menu));
            bean6.setIdType(6);
            bean6.setParentManagerType(0);
            generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean6, identityType);
        }
        // Shown only when the stored preference my_center_is_promoter is true. A missing key reads
        // as false, so the item is absent by default. Its idType is 29 even though the variable is
        // named bean33.
        if (PreferencesUtils.getBoolean(App.appLike, "my_center_is_promoter", false))
        {
            CircleManagerBean.AuthManagerBean bean33 = new CircleManagerBean.AuthManagerBean();
            bean33.setAuth(true);
            bean33.setName(App.appLike.getString(R.string.live_account_pop_account));
            bean33.setIcon(R.drawable.icon_pop_account_default);
            bean33.setIdType(29);
            bean33.setParentManagerType(0);
            generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean33, identityType);
        }

        CircleManagerBean.AuthManagerBean bean7 = new CircleManagerBean.AuthManagerBean();
        // Built for every account type, with auth following whether leaveMessageManagerUrl is
        // non-empty. It goes into the general group but carries parentManagerType 3.
        if (StringUtil.isNotEmpty(profileBean.auth.leaveMessageManagerUrl))
        {
            bean7.setAuth(true);
            bean7.setIcon(R.drawable.icon_leave_message_default);
        } else
        {
            bean7.setAuth(false);
            bean7.setIcon(R.drawable.icon_leave_message);
        }
        bean7.setName(App.appLike.getString(R.string.live_accounts_leave_message));
        bean7.setIdType(32);
        bean7.setParentManagerType(3);
        generalBean.addManagerDataOfAll(generalBean.getManagerItems(), bean7, identityType);


        // Bit 0x20 of liveAuth gates this item. liveAuth 0x21 masks to 0x20, which equals 32, so
        // the item is added; liveAuth 0x1F masks to 0, so it is skipped. The same bit later
        // decides the auth of bean22 in the trade group.
        if ((profileBean.auth.liveAuth & 0x20) == 32)
        {
            CircleManagerBean.AuthManagerBean galelistBean = new CircleManagerBean.AuthManagerBean();
            galelistBean.setAuth(true);
            galelistBean.setIcon(R.drawable.icon_zmeyes_default);
            galelistBean.setName(App.appLike.getString(R.string.live_accounts_eyes_message));
            galelistBean.setIdType(36);
            galelistBean.setParentManagerType(3);
            generalBean.addManagerDataOfAll(generalBean.getManagerItems(), galelistBean, identityType);
        }
        // generalBean is appended only here, after all of its candidate items. Any new general
        // item must therefore be offered before this check, or it will be missing from a group
        // that was appended empty-checked.
        if (ListUtil.isNotEmpty(generalBean.getManagerItems()))
        {
            list.add(generalBean);
        }
        if (generalBean.isBusinessAccount(businessType))
        {
            // The business group (managerType 1) is created only inside the business-account
            // branch. When businessType is not a business account, nothing from here to the
            // matching brace runs.
            CircleManagerBean bean = new CircleManagerBean();
            bean.setManagerItems(new ArrayList<CircleManagerBean.AuthManagerBean>());
            bean.setManagerLabel(App.appLike.getString(R.string.business));
            bean.setManagerType(1);

            // A non-empty magicUrl offers the magic entry (idType 24) instead of the commission
            // entry (idType 8). At most one of the two is offered per call. When magicUrl is
            // empty, the commission entry's auth follows sfUrl.
            if (StringUtil.isNotEmpty(profileBean.auth.magicUrl))
            {
                CircleManagerBean.AuthManagerBean bean8 = new CircleManagerBean.AuthManagerBean();
                bean8.setName(App.appLike.getString(R.string.magic_ke_ya));
                bean8.setAuth(true);
                bean8.setIcon(R.drawable.icon_manager_magic);
                bean8.setIdType(24);
                bean8.setParentManagerType(1);
                bean.addManagerDataOfAll(bean.getManagerItems(), bean8, identityType);
            } else
            {
                CircleManagerBean.AuthManagerBean bean12 = new CircleManagerBean.AuthManagerBean();
                if (StringUtil.isNotEmpty(profileBean.auth.sfUrl))
                {
                    bean12.setAuth(true);
                    bean12.setIcon(R.drawable.icon_diftrib_manager_default);
                } else
                {
                    bean12.setAuth(false);
                    bean12.setIcon(R.drawable.icon_diftrib_manager);
                }
                bean12.setName(App.appLike.getString(R.string.promote_with_commission));
                bean12.setIdType(8);
                bean12.setParentManagerType(1);
                bean.addManagerDataOfAll(bean.getManagerItems(), bean12, identityType);
            }

            CircleManagerBean.AuthManagerBean bean9 = new CircleManagerBean.AuthManagerBean();
            // The store, vip and group-booking entries each take auth from a single URL field.
            // grouponUrl is tested with isNotBlank, while the neighbouring fields use isNotEmpty.
            if (StringUtil.isNotEmpty(profileBean.auth.mallUrl))
            {
                bean9.setAuth(true);
                bean9.setIcon(R.drawable.icon_shop_default);
            } else
            {
                bean9.setAuth(false);
                bean9.setIcon(R.drawable.icon_shop);
            }
            bean9.setName(App.appLike.getString(R.string.store));
            bean9.setIdType(9);
            bean9.setParentManagerType(1);
            bean.addManagerDataOfAll(bean.getManagerItems(), bean9, identityType);


            CircleManagerBean.AuthManagerBean bean10 = new CircleManagerBean.AuthManagerBean();
            if (StringUtil.isNotEmpty(profileBean.auth.vipUrl))
            {
                bean10.setAuth(true);
                bean10.setIcon(R.drawable.icon_vip_manager_default);
            } else
            {
                bean10.setAuth(false);
                bean10.setIcon(R.drawable.icon_vip_manager);
            }
            bean10.setName(App.appLike.getString(R.string.manage_vip));
            bean10.setIdType(7);
            bean10.setParentManagerType(1);
            bean.addManagerDataOfAll(bean.getManagerItems(), bean10, identityType);

            CircleManagerBean.AuthManagerBean bean35 = new CircleManagerBean.AuthManagerBean();
            if (StringUtil.isNotBlank(profileBean.auth.grouponUrl))
            {
                bean35.setAuth(true);
                bean35.setIcon(R.drawable.icon_group_booking_default);
            } else
            {
                bean35.setAuth(false);
                bean35.setIcon(R.drawable.icon_group_booking);
            }
            bean35.setName(App.appLike.getString(R.string.group_booking));
            bean35.setIdType(27);
            bean35.setParentManagerType(1);
            bean.addManagerDataOfAll(bean.getManagerItems(), bean35, identityType);

            CircleManagerBean.AuthManagerBean bean13 = new CircleManagerBean.AuthManagerBean();
            // Only bit 0x01 of relayAuth decides auth. relayAuth 3 masks to 1, giving auth true.
            // relayAuth 2 masks to 0, giving auth false. The relay entry is offered either way.
            if ((profileBean.auth.relayAuth & 0x01) == 1)
            {
                bean13.setAuth(true);
                bean13.setIcon(R.drawable.icon_shift_default);
            } else
            {
                bean13.setAuth(false);
                bean13.setIcon(R.drawable.icon_shift);
            }
            bean13.setName(App.appLike.getString(R.string.relay));
            bean13.setIdType(10);
            bean13.setParentManagerType(1);
            bean.addManagerDataOfAll(bean.getManagerItems(), bean13, identityType);


            CircleManagerBean.AuthManagerBean bean14 = new CircleManagerBean.AuthManagerBean();
            // If bit 0x01 of unionAuth is set, auth is granted directly. Otherwise bit 0x02 grants
            // it only when unionState is 1 and identityType is 0. With neither bit set, the entry
            // is marked unauthorised with the plain icon. When bit 0x02 is set but that test
            // fails, neither auth nor icon is set on bean14.
            if ((profileBean.auth.unionAuth & 0x01) == 1)
            {
                bean14.setAuth(true);
                bean14.setIcon(R.drawable.icon_union_default);
            } else
            {
                if ((profileBean.auth.unionAuth & 0x02) == 2)
                {
                    if (profileBean.auth.unionState == 1 && identityType == 0)
                    {
                        bean14.setAuth(true);
                        bean14.setIcon(R.drawable.icon_union_default);
                    }
                } else
                {
                    bean14.setAuth(false);
                    bean14.setIcon(R.drawable.icon_union);
                }
            }
            bean14.setName(App.appLike.getString(R.string.alliance));
            bean14.setIdType(11);
            bean14.setParentManagerType(1);
            // The add step repeats the auth conditions, so bean14 is offered only on the branches
            // that set auth true. unionAuth 1 adds it. unionAuth 2 with unionState 1 and
            // identityType 0 adds it. unionAuth 0 never adds it, even though auth false and an
            // icon were set above.
            if ((profileBean.auth.unionAuth & 0x01) == 1)
            {
                bean.addManagerDataOfOwner(bean.getManagerItems(), bean14, identityType);
            } else if ((profileBean.auth.unionAuth & 0x02) == 2)
            {
                if (profileBean.auth.unionState == 1 && identityType == 0)
                {
                    bean.addManagerDataOfOwner(bean.getManagerItems(), bean14, identityType);
                }
            }

            CircleManagerBean.AuthManagerBean bean37 = new CircleManagerBean.AuthManagerBean();
            // The data-analysis entry is offered through addManagerDataOfOwner, while most other
            // business items use addManagerDataOfAll. Its auth follows whether dataAnalysisUrl is
            // not blank.
            if (StringUtil.isNotBlank(profileBean.auth.dataAnalysisUrl))
            {
                bean37.setAuth(true);
                bean37.setIcon(R.drawable.icon_data_analysis_default);
            } else
            {
                bean37.setAuth(false);
                bean37.setIcon(R.drawable.icon_data_analysis);
            }
            bean37.setName(App.appLike.getString(R.string.live_account_data));
            bean37.setIdType(30);
            bean37.setParentManagerType(1);
            bean.addManagerDataOfOwner(bean.getManagerItems(), bean37, identityType);
            // The business group is appended inside its branch and only when non-empty. This keeps
            // it between the general and content groups in the result.
            if (ListUtil.isNotEmpty(bean.getManagerItems()))
            {
                list.add(bean);
            }
        }

        // The content group is built for every account type. Inside it, only the live-category and
        // group-information entries depend on isBusinessAccount.
        CircleManagerBean contentBean = new CircleManagerBean();
        contentBean.setManagerItems(new ArrayList<CircleManagerBean.AuthManagerBean>());
        contentBean.setManagerLabel(App.appLike.getString(R.string.manage_content));
        contentBean.setManagerType(2);

        CircleManagerBean.AuthManagerBean bean15 = new CircleManagerBean.AuthManagerBean();
        bean15.setAuth(true);
        bean15.setName(App.appLike.getString(R.string.manage_live));
        bean15.setIcon(R.drawable.icon_live_manager);
        bean15.setIdType(12);
        bean15.setParentManagerType(2);
        contentBean.addManagerDataOfAll(contentBean.getManagerItems(), bean15, identityType);

        if (generalBean.isBusinessAccount(businessType))
        {
            CircleManagerBean.AuthManagerBean bean16 = new CircleManagerBean.AuthManagerBean();
            // liveTypeAuth must equal exactly 1 for auth. Any other value, 2 for example, gives
            // auth false and the plain icon.
            if (profileBean.auth.liveTypeAuth == 1)
            {
                bean16.setAuth(true);
                bean16.setIcon(R.drawable.icon_classify_default);
            } else
            {
                bean16.setAuth(false);
                bean16.setIcon(R.drawable.icon_classify);
            }
            bean16.setName(App.appLike.getString(R.string.live_category));
            bean16.setIdType(13);
            bean16.setParentManagerType(2);
            contentBean.addManagerDataOfAll(contentBean.getManagerItems(), bean16, identityType);
        }

        CircleManagerBean.AuthManagerBean bean36 = new CircleManagerBean.AuthManagerBean();
        bean36.setAuth(true);
        bean36.setName(App.appLike.getString(R.string.live_account_lable));
        bean36.setIcon(R.drawable.icon_lable_default);
        bean36.setIdType(28);
        bean36.setParentManagerType(0);
        // bean36 belongs to the content group but has parentManagerType 0, and it is offered
        // through addManagerDataOfOwner.
        contentBean.addManagerDataOfOwner(contentBean.getManagerItems(), bean36, identityType);


        if (generalBean.isBusinessAccount(businessType))
        {
            CircleManagerBean.AuthManagerBean bean17 = new CircleManagerBean.AuthManagerBean();
            // Either articleAuth or articlePcAuth equal to 1 is enough. articleAuth 0 with
            // articlePcAuth 1 still gives auth true.
            if (profileBean.auth.articleAuth == 1
                    || profileBean.auth.articlePcAuth == 1)
            {
                bean17.setAuth(true);
                bean17.setIcon(R.drawable.icon_message_default);
            } else
            {
                bean17.setAuth(false);
                bean17.setIcon(R.drawable.icon_message);
            }
            bean17.setName(App.appLike.getString(R.string.group_information));
            bean17.setIdType(14);
            bean17.setParentManagerType(2);
            contentBean.addManagerDataOfAll(contentBean.getManagerItems(), bean17, identityType);
        }

        CircleManagerBean.AuthManagerBean bean18 = new CircleManagerBean.AuthManagerBean();
        bean18.setAuth(true);
        // businessType 2 switches the label to the photo-album string. Every other value,
        // including 0 and 1, uses the dynamic label. The icon and idType 15 are the same in both
        // cases.
        if (businessType == 2)
        {
            bean18.setName(App.appLike.getString(R.string.group_photo_album));
        } else
        {
            bean18.setName(App.appLike.getString(R.string.group_dynamic));
        }
        bean18.setIcon(R.drawable.icon_manager_dynamic);
        bean18.setIdType(15);
        bean18.setParentManagerType(2);
        contentBean.addManagerDataOfAll(contentBean.getManagerItems(), bean18, identityType);
        if (ListUtil.isNotEmpty(contentBean.getManagerItems()))
        {
            list.add(contentBean);
        }

        if (generalBean.isBusinessAccount(businessType))
        {
            // The marketing group (managerType 3) is built only for business accounts. Its items
            // use fixed auth true, equality checks on auth flags, or non-empty URL fields.
            CircleManagerBean beanMonney = new CircleManagerBean();
            beanMonney.setManagerItems(new ArrayList<CircleManagerBean.AuthManagerBean>());
            beanMonney.setManagerLabel(App.appLike.getString(R.string.marketing_each_other));
            beanMonney.setManagerType(3);

            CircleManagerBean.AuthManagerBean bean34 = new CircleManagerBean.AuthManagerBean();
            bean34.setName(App.appLike.getString(R.string.discount_coupon));
            // coupon and landingPage are compared with 1, so only that exact value grants auth.
            // The coupon entry uses idType 37 and the landing page idType 39.
            if (profileBean.auth.coupon == 1)
            {
                bean34.setAuth(true);
                bean34.setIcon(R.drawable.icon_circle_coupon_default);
            } else
            {
                bean34.setAuth(false);
                bean34.setIcon(R.drawable.icon_circle_coupon);
            }
            bean34.setIdType(37);
            bean34.setParentManagerType(3);
            beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), bean34, identityType);


            CircleManagerBean.AuthManagerBean bean38 = new CircleManagerBean.AuthManagerBean();
            bean38.setName(App.appLike.getString(R.string.market_page));
            if (profileBean.auth.landingPage == 1)
            {
                bean38.setAuth(true);
                bean38.setIcon(R.drawable.icon_circle_market_default);
            } else
            {
                bean38.setAuth(false);
                bean38.setIcon(R.drawable.icon_circle_market);
            }
            bean38.setIdType(39);
            bean38.setParentManagerType(3);
            beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), bean38, identityType);

            CircleManagerBean.AuthManagerBean bean19 = new CircleManagerBean.AuthManagerBean();
            bean19.setAuth(true);
            bean19.setName(App.appLike.getString(R.string.ranking_list));
            bean19.setIcon(R.drawable.icon_bang_normal);
            bean19.setIdType(16);
            bean19.setParentManagerType(3);
            beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), bean19, identityType);

            CircleManagerBean.AuthManagerBean bean30 = new CircleManagerBean.AuthManagerBean();
            if (StringUtil.isNotEmpty(profileBean.auth.adUrl))
            {
                bean30.setAuth(true);
                bean30.setIcon(R.drawable.icon_circle_ad_default);
            } else
            {
                bean30.setAuth(false);
                bean30.setIcon(R.drawable.icon_circle_ad);
            }
            bean30.setName(App.appLike.getString(R.string.live_account_circle_Ad));
            bean30.setIdType(31);
            bean30.setParentManagerType(3);
            beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), bean30, identityType);

            CircleManagerBean.AuthManagerBean bean31 = new CircleManagerBean.AuthManagerBean();
            // bean31 is placed in the marketing group but carries parentManagerType 4. auth is
            // true only when customServiceAuth is 1.
            if (profileBean.auth.customServiceAuth == 1)
            {
                bean31.setAuth(true);
                bean31.setIcon(R.drawable.icon_customer_service_default);
            } else
            {
                bean31.setAuth(false);
                bean31.setIcon(R.drawable.icon_customer_service);
            }
            bean31.setName(App.appLike.getString(R.string.customer_service));
            bean31.setIdType(33);
            bean31.setParentManagerType(4);
            beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), bean31, identityType);

            CircleManagerBean.AuthManagerBean bean20 = new CircleManagerBean.AuthManagerBean();
            bean20.setAuth(true);
            bean20.setName(App.appLike.getString(R.string.group_activity));
            bean20.setIcon(R.drawable.icon_manager_activity);
            bean20.setIdType(17);
            bean20.setParentManagerType(3);
            beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), bean20, identityType);

            CircleManagerBean.AuthManagerBean bean21 = new CircleManagerBean.AuthManagerBean();
            bean21.setAuth(true);
            bean21.setName(App.appLike.getString(R.string.vote));
            bean21.setIcon(R.drawable.icon_manager_vote);
            bean21.setIdType(18);
            bean21.setParentManagerType(3);
            beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), bean21, identityType);

            CircleManagerBean.AuthManagerBean bean32 = new CircleManagerBean.AuthManagerBean();
            if (StringUtil.isNotEmpty(profileBean.auth.lotteryUrl))
            {
                bean32.setAuth(true);
                bean32.setIcon(R.drawable.icon_lottery_default);
            } else
            {
                bean32.setAuth(false);
                bean32.setIcon(R.drawable.icon_lottery);
            }
            bean32.setName(App.appLike.getString(R.string.lottery));
            bean32.setIdType(25);
            bean32.setParentManagerType(3);
            beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), bean32, identityType);

            CircleManagerBean.AuthManagerBean beanQuiz = new CircleManagerBean.AuthManagerBean();
            // onlineAnswer must be exactly 1 for the quiz entry to have auth. The entry is offered
            // either way through addManagerDataOfAll.
            if (profileBean.auth.onlineAnswer == 1)
            {
                beanQuiz.setAuth(true);
                beanQuiz.setIcon(R.drawable.icon_quiz_default);
            } else
            {
                beanQuiz.setAuth(false);
                beanQuiz.setIcon(R.drawable.icon_quiz);
            }
            beanQuiz.setName(App.appLike.getString(R.string.quiz));
            beanQuiz.setIdType(35);
            beanQuiz.setParentManagerType(3);
            beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), beanQuiz, identityType);

            CircleManagerBean.AuthManagerBean bean33 = new CircleManagerBean.AuthManagerBean();
            if (StringUtil.isNotEmpty(profileBean.auth.mpUrl))
            {
                bean33.setAuth(true);
                bean33.setIcon(R.drawable.icon_circle_miniapp_default);
            } else
            {
                bean33.setAuth(false);
                bean33.setIcon(R.drawable.icon_circle_miniapp);
            }
            bean33.setName(App.appLike.getString(R.string.join_up_wechat_miniapp));
            bean33.setIdType(38);
            bean33.setParentManagerType(3);
            // Offered only when identityType is 0 and unionAuth bit 0x02 and unionState bit 0x01
            // are not both set. unionAuth 2 with unionState 1 skips it. unionAuth 2 with
            // unionState 0, or unionAuth 0 with any state, offers it. identityType is checked here
            // before addManagerDataOfOwner is called.
            if (((profileBean.auth.unionAuth & 0x2) != 2
                    || (profileBean.auth.unionState & 0x01) != 1) && identityType == 0)
            {
                beanMonney.addManagerDataOfOwner(beanMonney.getManagerItems(), bean33, identityType);
            }


            CircleManagerBean.AuthManagerBean bean29 = new CircleManagerBean.AuthManagerBean();
            // Auth follows whether publicMemberUrl is non-empty. The entry is always offered
            // through addManagerDataOfOwner, without the union test used just above.
            if (StringUtil.isNotEmpty(profileBean.auth.publicMemberUrl))
            {
                bean29.setAuth(true);
                bean29.setIcon(R.drawable.icon_weixin_default);
            } else
            {
                bean29.setAuth(false);
                bean29.setIcon(R.drawable.icon_weixin);
            }
            bean29.setName(App.appLike.getString(R.string.join_up_wechat_accounts));
            bean29.setIdType(19);
            bean29.setParentManagerType(3);
            beanMonney.addManagerDataOfOwner(beanMonney.getManagerItems(), bean29, identityType);

            // The brand-logo entry is created only when circleBrandLogoUrl is non-empty. Unlike
            // most entries, it never appears with auth false.
            if (StringUtil.isNotEmpty(profileBean.auth.circleBrandLogoUrl))
            {
                CircleManagerBean.AuthManagerBean bean40 = new CircleManagerBean.AuthManagerBean();
                bean40.setAuth(true);
                bean40.setIcon(R.drawable.icon_brand_logo_default);
                bean40.setName(App.appLike.getString(R.string.group_brand_logo));
                bean40.setIdType(40);
                bean40.setParentManagerType(3);
                beanMonney.addManagerDataOfAll(beanMonney.getManagerItems(), bean40, identityType);
            }
            if (ListUtil.isNotEmpty(beanMonney.getManagerItems()))
            {
                list.add(beanMonney);
            }
        }

        // The trade group gets managerType 5 and is appended before the service group, which has
        // managerType 4. The order of the result therefore does not follow managerType order.
        CircleManagerBean tradeBean = new CircleManagerBean();
        tradeBean.setManagerItems(new ArrayList<CircleManagerBean.AuthManagerBean>());
        tradeBean.setManagerLabel(App.appLike.getString(R.string.zhangmen_trade));
        tradeBean.setManagerType(5);

        CircleManagerBean.AuthManagerBean bean22 = new CircleManagerBean.AuthManagerBean();
        // Its single item reuses bit 0x20 of liveAuth. When the bit is set, auth is true with the
        // default icon. When it is clear, auth is false with icon_zmeyes, and the item is still
        // offered through addManagerDataOfOwner.
        if ((profileBean.auth.liveAuth & 0x20) == 32)
        {
            bean22.setAuth(true);
            bean22.setIcon(R.drawable.icon_zmeyes_default);
        } else
        {
            bean22.setAuth(false);
            bean22.setIcon(R.drawable.icon_zmeyes);
        }
        bean22.setName(App.appLike.getString(R.string.zhangmen_eyes));
        bean22.setIdType(34);
        bean22.setParentManagerType(5);
        tradeBean.addManagerDataOfOwner(tradeBean.getManagerItems(), bean22, identityType);

        if (ListUtil.isNotEmpty(tradeBean.getManagerItems()))
        {
            list.add(tradeBean);
        }

        CircleManagerBean serviceBean = new CircleManagerBean();
        serviceBean.setManagerItems(new ArrayList<CircleManagerBean.AuthManagerBean>());
        serviceBean.setManagerLabel(App.appLike.getString(R.string.zhangmen_service));
        serviceBean.setManagerType(4);

        // All four service entries have fixed auth true. The first two go through
        // addManagerDataOfOwner and the last two through addManagerDataOfAll, so the group can end
        // up with only some of them.
        CircleManagerBean.AuthManagerBean bean23 = new CircleManagerBean.AuthManagerBean();
        bean23.setAuth(true);
        bean23.setName(App.appLike.getString(R.string.live_accounts_services));
        bean23.setIcon(R.drawable.icon_live_serve);
        bean23.setIdType(20);
        bean23.setParentManagerType(4);
        serviceBean.addManagerDataOfOwner(serviceBean.getManagerItems(), bean23, identityType);

        CircleManagerBean.AuthManagerBean bean24 = new CircleManagerBean.AuthManagerBean();
        bean24.setAuth(true);
        bean24.setName(App.appLike.getString(R.string.group_verify));
        bean24.setIcon(R.drawable.icon_manager_approve);
        bean24.setIdType(21);
        bean24.setParentManagerType(4);
        serviceBean.addManagerDataOfOwner(serviceBean.getManagerItems(), bean24, identityType);

        CircleManagerBean.AuthManagerBean bean25 = new CircleManagerBean.AuthManagerBean();
        bean25.setAuth(true);
        bean25.setName(App.appLike.getString(R.string.zhangmen_university));
        bean25.setIcon(R.drawable.icon_zm_college);
        bean25.setIdType(22);
        bean25.setParentManagerType(4);
        serviceBean.addManagerDataOfAll(serviceBean.getManagerItems(), bean25, identityType);

        CircleManagerBean.AuthManagerBean bean27 = new CircleManagerBean.AuthManagerBean();
        bean27.setAuth(true);
        bean27.setName(App.appLike.getString(R.string.zhangmen_notice));
        bean27.setIcon(R.drawable.icon_zm_inform);
        bean27.setIdType(23);
        bean27.setParentManagerType(4);
        serviceBean.addManagerDataOfAll(serviceBean.getManagerItems(), bean27, identityType);

        if (ListUtil.isNotEmpty(serviceBean.getManagerItems()))
        {
            list.add(serviceBean);
        }

        return list;
    }

    @Override
    public ObservableWrapper<Result<CircleBean>> getCircleDetail(String circleId)
    {
        // getGroupProfile makes this same getCircleDetailData call with the fixed arguments "2"
        // and "1". Only the converter differs; this one yields a CircleBean.
        return new ObservableWrapper<>(mGroupService.getCircleDetailData(circleId, "2",
                "1").map(new GroupDetailCoverter()));
    }

    @Override
    public ObservableWrapper<Result<CircleBean>> getGroupAuthList(String circleId, final CircleBean circleBean)
    {
        // GroupAuthCoverter is constructed with the caller's circleBean. getGroupAuth calls the
        // same getGroupAuthList endpoint but builds GroupAuthConverter from circleId instead.
        return new ObservableWrapper<>(mGroupService.getGroupAuthList(circleId).map(new GroupAuthCoverter(circleBean)));
    }

    @Override
    public ObservableWrapper<Result<GroupProfileBean>> getGroupProfile(String circleId)
    {
        // Same request as getCircleDetail, with the same fixed "2" and "1". GroupProfileConverter
        // turns the response into the GroupProfileBean that getCircleManagerData reads.
        return new ObservableWrapper<>(mGroupService.getCircleDetailData(circleId, "2",
                "1").map(new GroupProfileConverter()));
    }

    @Override
    public ObservableWrapper<Result<GroupAuthBean>> getGroupAuth(String circleId)
    {
        // GroupAuthConverter receives the circleId string rather than a bean. The result type is
        // GroupAuthBean instead of CircleBean.
        return new ObservableWrapper<>(mGroupService.getGroupAuthList(circleId).map(new GroupAuthConverter(circleId)));
    }

    @Override
    public Observable<Result<ManagerNoticeBean>> getGroupNotice(String circleId)
    {
        // Returns the mapped Observable itself, not an ObservableWrapper like the other
        // service-backed methods. Callers therefore handle it as a plain RxJava stream.
        return mGroupService.getGroupNotice(circleId)
                .map(new ManagerNoticeCoverter());
    }

    @Override
    public ObservableWrapper<Result> abolishGroup(String circleId)
    {
        // No converter is applied, so the raw Result from abolishGroup reaches the subscriber
        // unchanged.
        return new ObservableWrapper<>(mGroupService.abolishGroup(circleId));
    }

    @Override
    public ObservableWrapper<Result<List<VipBean>>> getVipTypes(String businessType, int vipType)
    {
        // businessType is passed as a String and vipType as an int. VipTypeConverter yields a list
        // of VipBean.
        return new ObservableWrapper<>(mGroupService.getVipTypes(businessType, vipType)
                .map(new VipTypeConverter()));
    }

    @Override
    public ObservableWrapper<Result<Void>> quitGroup(String circleId)
    {
        // The fixed value 2 and Constant.getUid() are sent with circleId. The user id is read when
        // quitGroup is called, not when the stream is later subscribed.
        return new ObservableWrapper<>(mGroupService.quitGroup(circleId, 2, Constant.getUid()));
    }

    @Override
    public ObservableWrapper<Result<Void>> setCardOrMsg(String circleId, String type, int isOpen)
    {
        // type and isOpen are forwarded without checks. Their allowed values are decided by the
        // service.
        return new ObservableWrapper<>(mGroupService.setCardOrMsg(circleId, type, isOpen));
    }

    @Override
    public ObservableWrapper<Result<List<GroupTypeBean>>> getGroupTypeList(String userId)
    {
        // The mapped stream is built into a local and then wrapped. getGroupLimit, the
        // stream-based getCreateGroup and the watermark methods follow the same two steps.
        Observable<Result<List<GroupTypeBean>>> result = mGroupService.getGroupTypeList(userId)
                .map(new GroupTypeConverter());
        return new ObservableWrapper<>(result);
    }

    @Override
    public ObservableWrapper<Result<Boolean>> getGroupLimit(String type, String userId)
    {
        // GroupLimitConverter reduces the service response to a Result<Boolean>.
        Observable<Result<Boolean>> result = mGroupService.getGroupLimit(type, userId).map(new GroupLimitConverter());
        return new ObservableWrapper<>(result);
    }

    @Override
    public ObservableWrapper<Result<CircleBean>> getCreateGroup(String name, String linkStr, String memoStr, String picStr, String mResultProvStr)
    {
        // This overload sends the five strings to the service and returns a stream. The other
        // overload instead issues a PUT and reports through a callback. GroupCreateConverter
        // produces the CircleBean.
        Observable<Result<CircleBean>> result = mGroupService.getCreateGroup(name, linkStr, memoStr, picStr, mResultProvStr)
                .map(new GroupCreateConverter());
        return new ObservableWrapper<>(result);
    }

    @Override
    public ObservableWrapper<MapResult> getWatermarkInfo(String circleId)
    {
        // The watermark settings come back as an unconverted MapResult.
        Observable<MapResult> result = mGroupService.getWatermarkInfo(circleId);
        return new ObservableWrapper<>(result);
    }

    @Override
    public ObservableWrapper<MapResult> saveWatermark(String circleId, int isWatermark, int watermarkPosition)
    {
        // isWatermark and watermarkPosition are forwarded as ints without range checks.
        Observable<MapResult> result = mGroupService.saveWatermark(circleId, isWatermark, watermarkPosition);
        return new ObservableWrapper<>(result);
    }

    @Override
    public ObservableWrapper<Result<List<RewardBean>>> getRewarData(String userId)
    {
        // Calls getRewardData and maps the response through RewardCoverter into a list of
        // RewardBean.
        return new ObservableWrapper<>(mGroupService.getRewardData(userId).map(new RewardCoverter()));
    }

    @Override
    public ObservableWrapper<Result<Void>> saveTipData(String userId, String tipData)
    {
        // userId and tipData are forwarded in order, and the response is wrapped without
        // conversion.
        return new ObservableWrapper<>(mGroupService.saveTipData(userId,  tipData));
    }

    @Override
    public ObservableWrapper<Result<Void>> getJoinGroupLimit(String userID, String type)
    {
        // userID and type are forwarded in the order declared, and the response is wrapped
        // unchanged.
        return new ObservableWrapper<>(mGroupService.getJoinGroupLimit(userID, type));
    }

    @Override
    public ObservableWrapper<Result> joinGroup(String circleId, int from, String userId)
    {
        String reason;
        // from is translated into the reason code sent to joinGroup: 0 gives "13", 1 gives "14", 2
        // gives "11". Any other value throws IllegalArgumentException before a request is built,
        // so callers must stay within 0 to 2.
        switch (from)
        {
            case 0:
                reason = "13";
                break;
            case 1:
                reason = "14";
                break;
            case 2:
                reason = "11";
                break;
            default:
                throw new IllegalArgumentException("The joinMethod is illegal, joinMethod = " + from);
        }
        return new ObservableWrapper<>(mGroupService.joinGroup(circleId, reason, userId));
    }

    @Override
    public ObservableWrapper<Result<CustomerServiceBean>> getCustomerServiceData(String userId)
    {
        // CustomerServiceCoverter turns the response into a single CustomerServiceBean.
        return new ObservableWrapper<>(mGroupService.getCustomerServiceData(userId).map(new CustomerServiceCoverter()));
    }

    @Override
    public ObservableWrapper<Result<Void>> postCustomerServiceData(String label, String keyword, String customerName, String message, String userId)
    {
        // All five strings go to postCustomerServiceData in the same order, and the response is
        // wrapped unchanged.
        return new ObservableWrapper<>(mGroupService.postCustomerServiceData(label, keyword, customerName, message, userId));
    }

    @Override
    public ObservableWrapper<Result> uploadRanking(String circleId, String rankConfigType)
    {
        // A fixed "0" is sent first and circleId last, so the argument order differs from this
        // method's signature.
        return new ObservableWrapper<>(mGroupService.uploadRanking("0", rankConfigType, circleId));
    }

    @Override
    public ObservableWrapper<Result> toggleViewNum(String circleIds, boolean isShow)
    {
        // isShow true sends "1" and false sends "0". circleIds is forwarded as one string.
        String viewtype;
        if (isShow)
        {
            viewtype = "1";
        } else
        {
            viewtype = "0";
        }
        return new ObservableWrapper<>(mGroupService.toggleViewNum(circleIds, viewtype));
    }

    @Override
    public ObservableWrapper<Result> editGroupLogo(String circleId, String circleLogo, String opCode, String type)
    {
        // Logo edits go through the general editGroupInfo call. circleLogo is passed as the second
        // argument, and opCode and type are passed unchanged.
        return new ObservableWrapper<>(mGroupService.editGroupInfo(circleId, circleLogo, opCode, type));
    }

    @Override
    public ObservableWrapper<Result<Void>> editGroupName(String circleIds, String logoNames, int version, String opCode)
    {
        // circleIds, logoNames, the int version and opCode reach setGroupName in that order.
        return new ObservableWrapper<>(mGroupService.setGroupName(circleIds, logoNames,version,opCode));
    }
}
