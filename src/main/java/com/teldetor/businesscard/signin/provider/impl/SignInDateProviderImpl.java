/*
 * Builds the day grid for a circle's sign-in calendar. The result field is bound to
 * CalendarSignBean, and each day from its start date up to a computed last date becomes a
 * SignInDateBean. Days whose date string appears in the bean's details are marked as signed. The
 * parsed CalendarSignBean is also put into the Result's extras under KEY_EXTRAS, so callers can
 * read the plan data alongside the list.
 */
package com.teldetor.businesscard.signin.provider.impl;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.functions.BaseConverterFunction;
import com.teldetor.base.http.observable.ObservableWrapper;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.signin.bean.CalendarSignBean;
import com.teldetor.businesscard.signin.bean.SignInDateBean;
import com.teldetor.businesscard.signin.provider.SignInDateProvider;
import com.teldetor.businesscard.signin.provider.service.SignInService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SignInDateProviderImpl implements SignInDateProvider {

    /**
     * Key under which the parsed CalendarSignBean is stored in the Result's extras map.
     */
    public static final String KEY_EXTRAS = "key_extras";
    @Override
    public ObservableWrapper<Result<List<SignInDateBean>>> getSignInDate(String circleId, String planId, int isManager) {
        Observable<Result<List<SignInDateBean>>> observable = Requester.get().create(SignInService.class).getCalendarDate(circleId, planId, isManager).map(new BaseConverterFunction<List<SignInDateBean>>() {
            @Override
            protected List<SignInDateBean> parse(JSONObject jsonObject) {
                CalendarSignBean calendarSignBean = JSONObject.parseObject(jsonObject.getString("result"), CalendarSignBean.class);
                if (calendarSignBean == null) {
                    // A missing result yields null rather than an empty list, and in that case
                    // nothing is stored in the extras.
                    return null;
                }
                List<SignInDateBean> signList = new ArrayList<>();
                List<String> details = calendarSignBean.getDetails();
                // startDate and endDate are converted through DateUtil with the yyyy-MM-dd pattern
                // before the day range is built.
                Date start = DateUtil.LongToDate(calendarSignBean.getStartDate(), "yyyy-MM-dd");
                Date end = DateUtil.LongToDate(calendarSignBean.getEndDate(), "yyyy-MM-dd");

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(end);

                // Calendar.DAY_OF_WEEK is 1 on Sunday, so with a blank planId an end date on any
                // other weekday is replaced by DateUtil.getLastDayOfWeek(end); with a planId, or
                // when end falls on a Sunday, end is used as it is.
                Date lastDate = StringUtil.isBlank(planId) && calendar.get(Calendar.DAY_OF_WEEK) != 1 ? DateUtil.getLastDayOfWeek(end) : end;

                List<Date> dates = DateUtil.findDates(start, lastDate);
                if (ListUtil.isNotEmpty(dates)) {
                    for (Date dataTime : dates) {
                        SignInDateBean bean = new SignInDateBean(dataTime);
                        // indexOf compares the bean's getDateTime() string with each details entry
                        // by equality, so both must use the same text format.
                        if (ListUtil.isNotEmpty(details) && details.indexOf(bean.getDateTime()) >= 0) {
                            bean.setSignIn(true);
                        }
                        signList.add(bean);
                    }
                }
                // With a planId the first day is pre-checked; with a blank planId no day is
                // checked.
                if (StringUtil.isNotBlank(planId) && !signList.isEmpty()) {
                    signList.get(0).setChecked(true);
                }
                // The extras map is only created when absent, so entries already in it are kept
                // and only KEY_EXTRAS is overwritten.
                if (getResult().extras == null) {
                    getResult().extras = new HashMap<>();
                }
                getResult().extras.put(KEY_EXTRAS, calendarSignBean);
                return signList;
            }
        });
        return new ObservableWrapper<Result<List<SignInDateBean>>>(observable);
    }
}
