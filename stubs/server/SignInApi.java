// Stand-in for the app's backend: a group's check-in plans (api.signin.example
// restful/singnedProxyService): create a plan, its calendar (the days I checked in on) and the
// plan of a day, over plans kept here. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

/**
 * Keeps check-in plans by circle, each user's check-in days by plan, and every check-in record in
 * static in-memory collections, and registers the check-in endpoints under the shared path prefix.
 * Dates are taken as milliseconds or "yyyy-MM-dd" and cut to local midnight, so a plan runs from
 * its start day through its end day inclusive. A check-in goes to the plan sent or, without one,
 * the circle's newest plan running today. A second check-in on the same day is refused by finding
 * today's "yyyy-MM-dd" in the user's day list. Each accepted check-in is appended as a record that
 * the day feed and personal history then list newest first by page.
 */
final class SignInApi {

    private static final String PREFIX = "restful/singnedProxyService/";

    /** Plans by circle id, the newest last. */
    private static final Map<String, List<JSONObject>> PLANS = new HashMap<>();
    /** Every check-in made, the newest last. */
    private static final List<JSONObject> RECORDS = new ArrayList<>();
    /** Days ("yyyy-MM-dd") each user checked in on, by plan id and user id. */
    private static final Map<String, Map<String, JSONArray>> SIGNED = new HashMap<>();

    private SignInApi() {
    }

    static void register() {
        // 创建打卡计划: from startDate (today when not sent) to endDate
        Backend.on("POST", PREFIX + "createSignPlan", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("circleId") || call.missing("planName")
                        || call.missing("planDesc") || call.missing("endDate")) {
                    return error(BAD_REQUEST, "请填写打卡名称、描述和结束日期");
                }
                long start = dayStart(call.missing("startDate")
                        ? System.currentTimeMillis() : time(call.param("startDate")));
                long end = dayStart(time(call.param("endDate")));
                if (end < start) {
                    return error(BAD_REQUEST, "结束日期不能早于开始日期");
                }
                String planId = String.valueOf(Store.nextItemId());
                JSONObject plan = new JSONObject()
                        .put("planId", planId)
                        .put("circleId", call.param("circleId"))
                        .put("planName", call.param("planName"))
                        .put("planDesc", call.param("planDesc"))
                        .put("planPic", "")
                        .put("startDate", start)
                        .put("endDate", end)
                        .put("remindTime", time(call.param("remindTime", "0")))
                        .put("creator", user.id);
                List<JSONObject> plans = PLANS.get(call.param("circleId"));
                if (plans == null) {
                    plans = new ArrayList<>();
                    PLANS.put(call.param("circleId"), plans);
                }
                plans.add(plan);
                return ok("result", new JSONObject().put("planId", planId).put("planPic", ""));
            }
        });
        // 打卡日历: the plan's days and the ones I checked in on; without a plan, today alone
        Backend.on("GET", PREFIX + "getCalendarInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject plan = plan(call.param("circleId", ""), call.param("planId"));
                if (plan == null) {
                    long today = dayStart(System.currentTimeMillis());
                    return ok("result", new JSONObject()
                            .put("details", new JSONArray())
                            .put("startDate", today)
                            .put("endDate", today)
                            .put("isFirst", 1)
                            .put("planWords", ""));
                }
                JSONArray details = signed(plan.getString("planId"), user.id);
                return ok("result", new JSONObject()
                        .put("details", details)
                        .put("startDate", plan.getLong("startDate"))
                        .put("endDate", plan.getLong("endDate"))
                        .put("isFirst", details.length() == 0 ? 1 : 0)
                        .put("needQrCode", 0)
                        .put("planWords", plan.getString("planName"))
                        .put("signedPageType", 0)
                        .put("ranking", new JSONObject()
                                .put("lastPlanId", plan.getString("planId"))
                                .put("topList", new JSONArray())
                                .put("overdue", 0)
                                .put("rank", 0)
                                .put("days", String.valueOf(details.length()))));
            }
        });
        // 某天的打卡计划 of a circle: the plan running on that day
        Backend.Handler dayPlan = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                long day = dayStart(call.missing("date")
                        ? System.currentTimeMillis() : time(call.param("date")));
                List<JSONObject> plans = PLANS.get(call.param("circleId"));
                for (int i = plans == null ? -1 : plans.size() - 1; i >= 0; i--) {
                    JSONObject plan = plans.get(i);
                    if (plan.getLong("startDate") <= day && day <= plan.getLong("endDate")) {
                        JSONObject result = AccountApi.copy(plan);
                        result.put("signed", signed(plan.getString("planId"), user.id)
                                .toString().contains(format(day)) ? 1 : 0);
                        result.put("needRemind", 1);
                        result.put("needQrCode", 0);
                        return ok("result", result);
                    }
                }
                return ok();
            }
        };
        Backend.on("GET", PREFIX + "getPlanDayInfo", dayPlan);
        // 打卡计划 of that id, for its edit form
        Backend.on("GET", PREFIX + "getSignPlan", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject plan = need(planById(call.param("planId", "")), BAD_REQUEST, "打卡计划不存在");
                return ok("result", AccountApi.copy(plan).put("needQrCode", 0));
            }
        });
        // 修改打卡计划: name, description, end date and reminder, by the plan's creator
        Backend.on("POST", PREFIX + "editSignPlan", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject plan = need(planById(call.param("planId", "")), BAD_REQUEST, "打卡计划不存在");
                if (!user.id.equals(plan.optString("creator"))) {
                    return error(BAD_REQUEST, "只有管理员可以修改打卡计划");
                }
                if (call.missing("planName") || call.missing("planDesc") || call.missing("endDate")) {
                    return error(BAD_REQUEST, "请填写打卡名称、描述和结束日期");
                }
                long end = dayStart(time(call.param("endDate")));
                if (end < plan.getLong("startDate")) {
                    return error(BAD_REQUEST, "结束日期不能早于开始日期");
                }
                plan.put("planName", call.param("planName"))
                        .put("planDesc", call.param("planDesc"))
                        .put("endDate", end)
                        .put("remindTime", time(call.param("remindTime", "0")));
                return ok();
            }
        });
        // 打卡: text, pictures (comma-separated URLs) or voice, on the plan sent or, without one,
        // the circle's plan running today; once a day
        Backend.on("POST", PREFIX + "doSign", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                if (call.missing("signedText") && call.missing("signedPicUrl")
                        && call.missing("signedVoiceUrl")) {
                    return error(BAD_REQUEST, "请输入打卡内容");
                }
                long today = dayStart(System.currentTimeMillis());
                JSONObject plan = call.missing("planId") ? running(call.param("circleId"), today)
                        : plan(call.param("circleId"), call.param("planId"));
                if (plan == null || plan.getLong("startDate") > today || today > plan.getLong("endDate")) {
                    return error(BAD_REQUEST, "今天没有打卡计划");
                }
                String planId = plan.getString("planId");
                JSONArray days = signed(planId, user.id);
                if (days.toString().contains(format(today))) {
                    return error(BAD_REQUEST, "今天已经打过卡了");
                }
                days.put(format(today));
                Map<String, JSONArray> byUser = SIGNED.get(planId);
                if (byUser == null) {
                    byUser = new HashMap<>();
                    SIGNED.put(planId, byUser);
                }
                byUser.put(user.id, days);
                JSONArray pics = new JSONArray();
                for (String url : call.param("signedPicUrl", "").split(",")) {
                    if (!url.trim().isEmpty()) {
                        pics.put(new JSONObject().put("original", url.trim()).put("width", 0).put("height", 0));
                    }
                }
                String signedId = String.valueOf(Store.nextItemId());
                RECORDS.add(new JSONObject()
                        .put("signedId", signedId)
                        .put("circleId", call.param("circleId"))
                        .put("planId", planId)
                        .put("planName", plan.getString("planName"))
                        .put("signedDate", System.currentTimeMillis())
                        .put("signedText", call.param("signedText", ""))
                        .put("picUrl", pics)
                        .put("voiceUrl", call.param("signedVoiceUrl", ""))
                        .put("voiceDuration", call.number("signedVoiceDuration", 0))
                        .put("userId", user.id)
                        .put("userName", user.card.optString("name"))
                        .put("userIcon", user.card.optString("logo"))
                        .put("totalDays", String.valueOf(days.length()))
                        .put("needQrCode", 0)
                        .put("isDefaultPic", 0));
                return ok("result", new JSONObject().put("signedId", signedId));
            }
        });
        // 打卡详情 of a check-in
        Backend.on("GET", PREFIX + "getSignedInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                for (JSONObject record : RECORDS) {
                    if (record.getString("signedId").equals(call.param("signedId"))) {
                        return ok("result", AccountApi.copy(record));
                    }
                }
                return error(BAD_REQUEST, "打卡不存在");
            }
        });
        // 某天的打卡动态 of a circle (all days when none is sent), the newest first, by page
        Backend.on("GET", PREFIX + "getSignedDayInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String day = call.missing("date") ? null : format(time(call.param("date")));
                JSONArray details = new JSONArray(call.page(records(call.param("circleId", ""), null, day), 15));
                JSONObject plan = running(call.param("circleId", ""), dayStart(System.currentTimeMillis()));
                return ok("result", new JSONObject().put("details", details)
                        .put("planName", plan == null ? "" : plan.getString("planName")));
            }
        });
        // 我的打卡记录 in a circle, the newest first, by page, with my totals
        Backend.on("GET", PREFIX + "getUserSignedInfoList", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                List<JSONObject> all = records(call.param("circleId", ""), user.id, null);
                return ok("result", new JSONObject().put("details", new JSONArray(call.page(all, 15)))
                        .put("totalDays", String.valueOf(all.size()))
                        .put("continuousDays", String.valueOf(all.isEmpty() ? 0 : 1))
                        .put("userName", user.card.optString("name"))
                        .put("userIcon", user.card.optString("logo")));
            }
        });
        // 打卡计划列表 of a circle, the newest first
        Backend.on("GET", PREFIX + "getGroupPlanList", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray details = new JSONArray();
                List<JSONObject> plans = PLANS.get(call.param("circleId", ""));
                for (int i = plans == null ? -1 : plans.size() - 1; i >= 0; i--) {
                    details.put(AccountApi.copy(plans.get(i)));
                }
                return ok("result", new JSONObject().put("details", details).put("needQrCode", 0));
            }
        });
        // 打卡提醒 of a plan: on and its time
        Backend.on("GET", PREFIX + "getRemindTime", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject plan = need(planById(call.param("planId", "")), BAD_REQUEST, "打卡计划不存在");
                return ok("result", new JSONObject()
                        .put("needRemind", plan.optInt("needRemind", plan.optLong("remindTime") > 0 ? 1 : 0))
                        .put("remindTime", plan.optLong("remindTime")));
            }
        });
        Backend.on("POST", PREFIX + "setRemindTime", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.signedIn();
                JSONObject plan = need(planById(call.param("planId", "")), BAD_REQUEST, "打卡计划不存在");
                plan.put("needRemind", call.number("needRemind", 0))
                        .put("remindTime", time(call.param("remindTime", "0")));
                return ok();
            }
        });
        // 今日打卡的圈子: the groups I am in (or whose plan I made) that run a plan today, and
        // whether I checked in today, by pages
        Backend.on("GET", PREFIX + "getTodaySignedCircle", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                long today = dayStart(System.currentTimeMillis());
                List<JSONObject> circles = new ArrayList<>();
                for (Map.Entry<String, List<JSONObject>> entry : PLANS.entrySet()) {
                    GroupApi.Group group = GroupApi.group(entry.getKey());
                    for (int i = entry.getValue().size() - 1; i >= 0; i--) {
                        JSONObject plan = entry.getValue().get(i);
                        Integer role = group == null ? null : group.members.get(user.id);
                        if (role == null && !user.id.equals(plan.optString("creator"))) {
                            continue;
                        }
                        if (plan.getLong("startDate") <= today && today <= plan.getLong("endDate")) {
                            circles.add(new JSONObject()
                                    .put("circleId", entry.getKey())
                                    .put("circleName", group == null ? "" : group.fields.optString("name"))
                                    .put("circleLogo", group == null ? "" : group.fields.optString("logo"))
                                    .put("role", role == null ? GroupApi.CREATOR : role)
                                    .put("planId", plan.getString("planId"))
                                    .put("planName", plan.getString("planName"))
                                    .put("state", signed(plan.getString("planId"), user.id)
                                            .toString().contains(format(today)) ? 1 : 0));
                            break;
                        }
                    }
                }
                int size = call.number("pageSize", 20);
                int from = (Math.max(1, call.number("pageNo", 1)) - 1) * size;
                JSONArray page = new JSONArray();
                for (int i = from; i < circles.size() && i < from + size; i++) {
                    page.put(circles.get(i));
                }
                return ok("result", page);
            }
        });
    }

    /** The circle's check-ins (of userId, on day, when given), the newest first. */
    private static List<JSONObject> records(String circleId, String userId, String day) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = RECORDS.size() - 1; i >= 0; i--) {
            JSONObject record = RECORDS.get(i);
            if (circleId.equals(record.getString("circleId"))
                    && (userId == null || userId.equals(record.getString("userId")))
                    && (day == null || day.equals(format(record.getLong("signedDate"))))) {
                JSONArray pics = record.getJSONArray("picUrl");
                found.add(AccountApi.copy(record).put("signedPic", pics.length() == 0 ? ""
                        : pics.getJSONObject(0).getString("original")));
            }
        }
        return found;
    }

    /** The plan of that id in any circle, or null. */
    private static JSONObject planById(String planId) throws Exception {
        for (List<JSONObject> plans : PLANS.values()) {
            for (JSONObject plan : plans) {
                if (plan.getString("planId").equals(planId)) {
                    return plan;
                }
            }
        }
        return null;
    }

    /** The circle's newest plan that runs on day, or null. */
    private static JSONObject running(String circleId, long day) throws Exception {
        List<JSONObject> plans = PLANS.get(circleId);
        for (int i = plans == null ? -1 : plans.size() - 1; i >= 0; i--) {
            JSONObject plan = plans.get(i);
            if (plan.getLong("startDate") <= day && day <= plan.getLong("endDate")) {
                return plan;
            }
        }
        return null;
    }

    /** The circle's plan of that id, or its newest one when no id is given. */
    private static JSONObject plan(String circleId, String planId) throws Exception {
        List<JSONObject> plans = PLANS.get(circleId);
        if (plans == null || plans.isEmpty()) {
            return null;
        }
        if (planId == null || planId.trim().isEmpty()) {
            return plans.get(plans.size() - 1);
        }
        for (JSONObject plan : plans) {
            if (plan.getString("planId").equals(planId)) {
                return plan;
            }
        }
        return null;
    }

    private static JSONArray signed(String planId, String userId) {
        Map<String, JSONArray> byUser = SIGNED.get(planId);
        JSONArray days = byUser == null ? null : byUser.get(userId);
        return days == null ? new JSONArray() : days;
    }

    /** Milliseconds, or a "yyyy-MM-dd" day. */
    private static long time(String value) throws Exception {
        String v = value.trim();
        if (v.matches("\\d+")) {
            return Long.parseLong(v);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(v).getTime();
    }

    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String format(long day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day);
    }
}
