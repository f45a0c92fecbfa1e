/*
 * Decides whether the current user may watch a live item, from either a MediaBean or a
 * LiveAuthBean; the two canWatch overloads apply the same rules to different fields. Managers, the
 * live's creator and whitelisted users pass at once. Otherwise a canWatch flag or hasPay == 1
 * grants access, and failing that the liveAuth code picks a rule, with the VIP codes delegating to
 * isVipTypeMatch to compare the user's VIP ids with the ones the live requires. A null bean counts
 * as watchable.
 */
package com.teldetor.businesscard.player_v2.utils;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.player_v2.bean.MediaBean;

import java.util.List;

/**
 * 权限
 */
public class PlayerAuthUtil {

    /**
     * Result codes of isVipTypeMatch; canWatch grants access only on VIP_INFO_MACTH_SUCC.
     */
    private static final int VIP_INFO_NEED_VIP = 1;
    private static final int VIP_INFO_NOT_MATCH = 2;
    private static final int VIP_INFO_MACTH_SUCC = 3;

    /**
     * Returns NEED_VIP when the user has no VIP ids, and MACTH_SUCC as soon as any required id is
     * found in the user's list; e.g. user ["a","b"] and live ["c","b"] gives MACTH_SUCC on "b",
     * while user ["a"] and an empty live list gives NOT_MATCH.
     */
    public static int isVipTypeMatch(List<String> userVips, List<String> liveVips) {
        if (ListUtil.isEmpty(userVips)) { //用户的vip信息为空：需要充值vip
            return VIP_INFO_NEED_VIP;
        } else if (ListUtil.isNotEmpty(liveVips) && ListUtil.isNotEmpty(userVips)) {
            for (String liveVip : liveVips) {
                if (userVips.contains(liveVip)) {
                    return VIP_INFO_MACTH_SUCC;
                }
            }
            return VIP_INFO_NOT_MATCH;
        }

        return VIP_INFO_NOT_MATCH;

    }

    public static boolean canWatch(MediaBean mediaBean) {
        if (mediaBean == null) {
            // A missing bean doesn't block playback.
            return true;
        }
        boolean b = false; // 是否有查看的权限
        // A manager by userType, the creator, or a whitelisted user skips every check below and
        // takes the else branch, which returns true.
        if (!GroupManager.isManager(mediaBean.userType) &&
                !UserUtil.getId().equals(mediaBean.liveBean.creator) && !UserUtil.isWhiteList()) {
            if (mediaBean.canWatch) {
                b = true;
            } else if (mediaBean.liveBean.hasPay == 1) {
                b = true;
            } else {
                int liveAuth = mediaBean.liveBean.liveAuth;
                // liveAuth picks the rule: 1 allows everyone, 2 allows only userType 2, 16 needs a
                // VIP match, 20 needs payment or a VIP match; 8, 32 and any unlisted value leave b
                // false.
                switch (liveAuth) {
                    case 1:
                        b = true;
                        break;
                    case 2:
                        if (mediaBean.userType == 2) {
                            b = true;
                        }
                        break;
                    case 4:
                        if (mediaBean.liveBean.hasPay == 1) {
                            b = true;
                        }
                        break;
                    case 8:  // 所有人不可见
                        break;
                    case 16: // 全体vip
                        if (isVipTypeMatch(mediaBean.liveBean.pIds, mediaBean.liveBean.pIdList) == VIP_INFO_MACTH_SUCC) {
                            b = true;
                        }
                        break;
                    case 20: // vip & 非vip购买
                        if (mediaBean.liveBean.hasPay == 1 ||
                                isVipTypeMatch(mediaBean.liveBean.pIds, mediaBean.liveBean.pIdList)
                                        == VIP_INFO_MACTH_SUCC) {
                            b = true;
                        }
                        break;
                    case 32: // vip内部可见
                        break;

                }
            }
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Same rules as the MediaBean overload but reading creatorUserId, vipOwn and vipNeed, so a
     * change to one overload needs the same change in the other.
     */
    public static boolean canWatch(LiveAuthBean bean) {
        if (bean == null) {
            return true;
        }
        boolean b = false; // 是否有查看的权限
        if (!GroupManager.isManager(bean.userType) &&
                !UserUtil.getId().equals(bean.creatorUserId) && !UserUtil.isWhiteList()) {
            if (bean.canWatch) {
                b = true;
            } else if (bean.hasPay == 1) {
                b = true;
            } else {
                int liveAuth = bean.liveAuth;
                switch (liveAuth) {
                    case 1:
                        b = true;
                        break;
                    case 2:
                        if (bean.userType == 2) {
                            b = true;
                        }
                        break;
                    case 4:
                        if (bean.hasPay == 1) {
                            b = true;
                        }
                        break;
                    case 8:  // 所有人不可见
                        break;
                    case 16: // 全体vip
                        if (isVipTypeMatch(bean.vipOwn, bean.vipNeed) == VIP_INFO_MACTH_SUCC) {
                            b = true;
                        }
                        break;
                    case 20: // vip & 非vip购买
                        if (bean.hasPay == 1 ||
                                isVipTypeMatch(bean.vipOwn, bean.vipNeed)
                                        == VIP_INFO_MACTH_SUCC) {
                            b = true;
                        }
                        break;
                    case 32: // vip内部可见
                        break;

                }
            }
        } else {
            b = true;
        }
        return b;

    }
}
