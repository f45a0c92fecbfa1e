/*
 * Declares the circle operations the group screens request. Most methods return an
 * ObservableWrapper around a Result or MapResult for an asynchronous call. getGroupNotice instead
 * returns a plain RxJava Observable. getCircleManagerData returns its list directly from an
 * already-loaded GroupProfileBean and paging values. getPicUrls and the map-based getCreateGroup
 * return nothing and report through the callback they are given.
 */
package com.teldetor.businesscard.group.provider;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.bean.CircleManagerBean;
import com.teldetor.businesscard.group.bean.CustomerServiceBean;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.bean.ManagerNoticeBean;
import com.teldetor.businesscard.group.bean.RewardBean;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.bean.LiveAccountStateBean;
import com.teldetor.businesscard.group.vip.bean.VipBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface GroupProvider {

    /**
     * Besides the user id it takes an existing CircleBean; GroupAuthCoverter in this package
     * likewise fills a CircleBean supplied by its caller rather than creating one.
     */
    ObservableWrapper<Result<CircleBean>> getGroupAuthList(String userId, CircleBean circleBean);

    ObservableWrapper<Result<GroupProfileBean>> getGroupProfile(String circleId);

    ObservableWrapper<Result> joinGroup(String userId, int userType, String circleId);

    /**
     * The only method here that returns a bare io.reactivex Observable rather than an
     * ObservableWrapper.
     */
    Observable<Result<ManagerNoticeBean>> getGroupNotice(String circleId);

    ObservableWrapper<Result<List<VipBean>>> getVipTypes(String circleId, int groupType);

    ObservableWrapper<Result<GroupAuthBean>> getGroupAuth(String circleId);

    ObservableWrapper<MapResult> getEnableShowSfCard(String courseId, String cardId, String vipId, String circleId);

    ObservableWrapper<Result<LiveAccountStateBean>> getLiveAccountState(String circleId, int liveType, String userId);

    ObservableWrapper<Result<CircleBean>> getCircleDetail(String userId);

    /**
     * Synchronous and unwrapped: it takes an already-loaded GroupProfileBean plus pageIndex and
     * pageSize and returns the list itself.
     */
    List<CircleManagerBean> getCircleManagerData(GroupProfileBean groupProfileBean, int pageIndex, int pageSize);

    ObservableWrapper<Result<CustomerServiceBean>> getCustomerServiceData(String circleId);

    ObservableWrapper<Result<Void>> postCustomerServiceData(String circleId, String phone, String weChartUrl, String weChart, String userId);

    ObservableWrapper<MapResult> getWatermarkInfo(String circleId);

    /**
     * getGroupLimit and getJoinGroupLimit take the access token as an explicit argument, unlike
     * the other requests declared here.
     */
    ObservableWrapper<Result<Boolean>> getGroupLimit(String accessToken, String circleId);

    ObservableWrapper<Result<List<RewardBean>>> getRewarData(String circleId);

    ObservableWrapper<Result<List<GroupTypeBean>>> getGroupTypeList(String circleId);

    ObservableWrapper<Result<Void>> getJoinGroupLimit(String accessToken, String circleId);

    /**
     * Two overloads create a circle. This one takes the fields as separate strings and returns a
     * wrapper; the one below takes a parameter map plus a CircleBean and answers through a
     * CallbackAdapter.
     */
    ObservableWrapper<Result<CircleBean>> getCreateGroup(String parentType, String type, String realName, String userName, String mobile);

    ObservableWrapper<MapResult> saveWatermark(String circleId, int x, int y);

    ObservableWrapper<Result<Void>> saveTipData(String circleId, String userId);

    ObservableWrapper<Result<Void>> quitGroup(String userId);

    ObservableWrapper<Result> abolishGroup(String circleId);

    ObservableWrapper<Result<Void>> editGroupName(String circleId, String name, int role, String userId);

    ObservableWrapper<Result<Void>> setCardOrMsg(String cardId, String vipId, int type);

    ObservableWrapper<Result> uploadRanking(String cardId, String vipId);

    ObservableWrapper<Result> toggleViewNum(String circleId, boolean showViewNum);

    ObservableWrapper<Result> editGroupLogo(String circleId, String name, String vipId, String phone);

    /**
     * Returns nothing; the URLs for picPath reach the caller only through the
     * NetHelper.picUrlsCallBack argument.
     */
    void getPicUrls(String picPath, NetHelper.picUrlsCallBack picUrlsCallBack);

    void getCreateGroup(Map<String, String> params, CircleBean circleBean, CallbackAdapter callbackAdapter);

}
