// Stand-in for the app's backend: events (活动): publish one, read it with its counts and sign-ups,
// star it (感兴趣), sign up through its form, find them by time and area, the user's own lists
// of them, promote, edit or delete one's own, and see who signed up for or starred one's own (with a
// memo on each sign-up). Events members made before come from stubs/server/seed-boss.json ("events"
// of its members); the rest are kept as the app's requests make them. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class EventApi {

    /** Event types as the app reads them: open to all, or (1) within its group. */
    static final int OPEN = 0;
    static final int IN_GROUP = 1;

    /** A picture in an event's text as the app's editor writes it; its address in group 1. */
    private static final Pattern PICTURE =
            Pattern.compile("<p style=\"text-align:center\"><img src=\"([^\"]*)\"></p>");

    /** Every event, newest first. */
    private static final List<JSONObject> EVENTS = new ArrayList<>();
    /** The ids of the users who starred each event id. */
    private static final Map<String, List<String>> STARS = new HashMap<>();
    /** Each star as the event's holder reads it (its id, who, when), by event id + "/" + user id. */
    private static final Map<String, JSONObject> STARRED = new HashMap<>();

    private EventApi() {
    }

    /** The event of id as stored, or null. */
    public static JSONObject event(String id) {
        synchronized (Store.class) {
            return Store.find(EVENTS, "id", id);
        }
    }

    /** The event actId of call when user holds it, else null. */
    private static JSONObject mine(Backend.Call call, Store.User user) {
        JSONObject event = event(call.param("actId", ""));
        return event != null && user.id.equals(event.optString("userId")) ? event : null;
    }

    /** An event's text as the app sends it, in the parts it reads back: text (type 0), pictures (2). */
    private static JSONArray parts(String content) throws Exception {
        JSONArray parts = new JSONArray();
        Matcher picture = PICTURE.matcher(content);
        for (String text : PICTURE.split(content, -1)) {
            if (!text.trim().isEmpty()) {
                parts.put(new JSONObject().put("content", text.trim()).put("type", "0"));
            }
            if (picture.find()) {
                parts.put(new JSONObject().put("content", picture.group(1)).put("type", "2"));
            }
        }
        return parts;
    }

    /** Copies of the events of group circleId, newest first. */
    static List<JSONObject> inGroup(String circleId) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        synchronized (Store.class) {
            for (JSONObject event : EVENTS) {
                if (circleId.equals(event.optString("circleId"))) {
                    events.add(new JSONObject(event.toString()));
                }
            }
        }
        return events;
    }

    /** The ids of the users who starred event id. */
    public static List<String> starsOf(String id) {
        synchronized (Store.class) {
            List<String> stars = STARS.get(id);
            return stars == null ? new ArrayList<String>() : new ArrayList<>(stars);
        }
    }

    /** An event's start as the app's event lists show it. */
    private static String shown(long time) {
        return new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** Adds an event a member made before the backend started, from the seed. */
    static void seed(Store.User user, JSONObject event) throws Exception {
        JSONObject stored = new JSONObject(event.toString());
        stored.remove("daysAhead");
        stored.put("id", String.valueOf(Store.nextItemId())).put("userId", user.id)
                .put("startTime", System.currentTimeMillis() + event.optLong("daysAhead") * 86400000L)
                .put("type", OPEN).put("visits", 0).put("shareNum", 0)
                .put("enrollments", new JSONArray());
        stored.put("staticUrl", "https://m.example/zm/activity/" + stored.getString("id"));
        EVENTS.add(stored);
    }

    /** Whether user signed up for event. */
    private static boolean signedUp(JSONObject event, Store.User user) throws Exception {
        JSONArray enrollments = event.getJSONArray("enrollments");
        for (int i = 0; i < enrollments.length(); i++) {
            if (user.id.equals(enrollments.getJSONObject(i).optString("userId"))) {
                return true;
            }
        }
        return false;
    }

    /** The columns of event's sign-up form: its own, else name and mobile, both required. */
    private static JSONArray form(JSONObject event) throws Exception {
        JSONArray form = event.optJSONArray("form");
        if (form != null) {
            return form;
        }
        return new JSONArray()
                .put(new JSONObject().put("columnId", "c1").put("name", "姓名").put("type", "NAME")
                        .put("value", "").put("intro", "").put("required", true))
                .put(new JSONObject().put("columnId", "c2").put("name", "手机").put("type", "MOBILE")
                        .put("value", "").put("intro", "").put("required", true));
    }

    /** The sign-up enrollmentId of one of user's events, or null. */
    private static JSONObject enrollment(Store.User user, String enrollmentId) throws Exception {
        for (JSONObject event : EVENTS) {
            JSONArray enrollments = event.getJSONArray("enrollments");
            for (int i = 0; user.id.equals(event.optString("userId")) && i < enrollments.length(); i++) {
                if (enrollmentId.equals(enrollments.getJSONObject(i).optString("id"))) {
                    return enrollments.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The star starId of one of user's events, or null. */
    private static JSONObject star(Store.User user, String starId) {
        for (JSONObject event : EVENTS) {
            for (String id : user.id.equals(event.optString("userId")) ? starsOf(event.optString("id"))
                    : new ArrayList<String>()) {
                JSONObject star = STARRED.get(event.optString("id") + "/" + id);
                if (star != null && starId.equals(star.optString("id"))) {
                    return star;
                }
            }
        }
        return null;
    }

    /** A sign-up as the event's holder reads it: who, when, the memo and the form's answers. */
    private static JSONObject signUp(JSONObject enrollment, JSONArray form) throws Exception {
        JSONArray values = new JSONArray();
        for (int i = 0; i < form.length(); i++) {
            JSONObject column = form.getJSONObject(i);
            values.put(new JSONObject().put("columnId", column.optString("columnId"))
                    .put("name", column.optString("name")).put("type", column.optString("type"))
                    .put("values", enrollment.getJSONObject("answers").optString(column.optString("type"))));
        }
        return new JSONObject().put("id", enrollment.optString("id"))
                .put("content", enrollment.optString("name") + " 报名了活动").put("state", 0)
                .put("creator", enrollment.optString("userId"))
                .put("createTime", String.valueOf(enrollment.optLong("createTime")))
                .put("updateTime", String.valueOf(enrollment.optLong("createTime")))
                .put("memo", enrollment.optString("memo")).put("values", values);
    }

    static void register() {
        // 发布活动: subject, content, start, place and contact; in circleId when given
        Backend.on("PUT", "api/zm/w/activity", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("subject") || call.missing("content") || call.missing("startTime")) {
                    return error(BAD_REQUEST, "缺少活动标题、内容或时间");
                }
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                if (!call.missing("circleId") && (group == null || !group.members.containsKey(user.id))) {
                    return error(BAD_REQUEST, "您不是该社群成员");
                }
                String id = String.valueOf(Store.nextItemId());
                JSONObject event = new JSONObject().put("id", id).put("userId", user.id)
                        .put("subject", call.param("subject")).put("contents", parts(call.param("content")))
                        .put("startTime", Long.parseLong(call.param("startTime").trim()))
                        .put("place", call.param("province", ""))
                        .put("provinceCode", call.param("provinceCode", ""))
                        .put("areaCode", call.param("areaCode", ""))
                        .put("latitude", call.param("latitude", ""))
                        .put("longitude", call.param("longitude", ""))
                        .put("contactName", call.param("contactName", ""))
                        .put("contact", call.param("contactTel", ""))
                        .put("circleId", call.param("circleId", ""))
                        .put("authStatus", call.param("authStatus", ""))
                        .put("type", call.missing("circleId") ? OPEN : IN_GROUP)
                        .put("visits", 0).put("shareNum", 0).put("enrollments", new JSONArray())
                        .put("staticUrl", "https://m.example/zm/activity/" + id);
                EVENTS.add(0, event);
                return ok("result", new JSONObject().put("actId", id)
                        .put("actDetailUrl", event.getString("staticUrl")));
            }
        });
        // 编辑活动: the user's own event actId takes the subject, content, start, place and contact sent
        Backend.on("POST", "api/zm/w/activity", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject event = need(mine(call, user), NOT_FOUND, "活动不存在");
                if (call.missing("subject") || call.missing("content") || call.missing("startTime")) {
                    return error(BAD_REQUEST, "缺少活动标题、内容或时间");
                }
                for (String field : new String[] {"subject", "province", "area", "place", "provinceCode",
                        "areaCode", "latitude", "longitude", "contactName", "authStatus"}) {
                    event.put(field, call.param(field, event.optString(field)));
                }
                event.put("contents", parts(call.param("content")))
                        .put("startTime", Long.parseLong(call.param("startTime").trim()))
                        .put("contact", call.param("contactTel", event.optString("contact")));
                return ok("result", new JSONObject().put("actId", event.getString("id"))
                        .put("actDetailUrl", event.getString("staticUrl")));
            }
        });
        // 活动详情
        Backend.on("GET", "api/zm/activity", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject event = need(event(call.param("actId", "")), NOT_FOUND, "活动不存在");
                JSONObject results = new JSONObject(event.toString());
                results.remove("enrollments");
                // 0 not signed up, 1 signed up (by the caller), 2 past, as ActivityBean reads it
                Store.User user = call.user();
                results.put("actStatus", event.getLong("startTime") <= System.currentTimeMillis() ? 2
                        : user != null && signedUp(event, user) ? 1 : 0);
                return ok("results", results);
            }
        });
        // 活动报名名单: who signed up, in the order they did
        Backend.on("GET", "api/zm/activity/enrollments", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject event = event(call.param("actId", ""));
                return ok("results", event == null ? new JSONArray() : event.getJSONArray("enrollments"));
            }
        });
        // 报名动态 (type 1) and 收藏动态 (2) of the user's own event actId: page pageNo (pageSize)
        // of who signed up or starred it, with both counts
        Backend.on("GET", "api/zm/activity/enrollment-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject event = need(mine(call, user), NOT_FOUND, "活动不存在");
                JSONArray enrollments = event.getJSONArray("enrollments");
                List<String> stars = starsOf(event.getString("id"));
                List<JSONObject> rows = new ArrayList<>();
                for (int i = 0; call.number("type", 1) == 1 && i < enrollments.length(); i++) {
                    rows.add(0, signUp(enrollments.getJSONObject(i), form(event)));
                }
                for (int i = 0; call.number("type", 1) == 2 && i < stars.size(); i++) {
                    rows.add(0, STARRED.get(event.getString("id") + "/" + stars.get(i)));
                }
                return ok("results", new JSONArray(call.page(rows, 15)), "joinNum", enrollments.length(),
                        "newJoinNum", 0, "laudNum", stars.size(), "newLaudNum", 0);
            }
        });
        // 报名详情: one sign-up of the user's events, or one star (收藏详情)
        Backend.on("GET", "api/zm/activity/enrollment", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject star = star(user, call.param("enrollmentId", ""));
                if (star != null) {
                    return ok("result", star);
                }
                JSONObject enrollment = need(enrollment(user, call.param("enrollmentId", "")),
                        NOT_FOUND, "报名不存在");
                return ok("result", signUp(enrollment, form(event(enrollment.getString("actId")))));
            }
        });
        // 报名备注: the holder's memo on one sign-up of the user's events
        Backend.on("POST", "api/zm/w/enrollment", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                need(enrollment(user, call.param("enrollmentId", "")), NOT_FOUND, "报名不存在")
                        .put("memo", call.param("memo", ""));
                return ok();
            }
        });
        // 活动计数: a visit more; whether the user starred it, shares, visits and sign-ups
        Backend.on("GET", "api/zm/activity/count", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject event = need(event(call.param("actId", "")), NOT_FOUND, "活动不存在");
                event.put("visits", event.optInt("visits") + 1);
                Store.User user = call.user();
                return ok("result", new JSONObject()
                        .put("isLaud", user != null && starsOf(event.getString("id")).contains(user.id))
                        .put("shareNum", event.optInt("shareNum"))
                        .put("visitCounts", event.getInt("visits"))
                        .put("peopleNumber", event.getJSONArray("enrollments").length()));
            }
        });
        // 报名表: the columns the event asks for (its own form, else name and mobile), and
        // whether the user signed up already
        Backend.on("GET", "api/zm/activity/enrollment-form", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject event = need(event(call.param("actId", "")), NOT_FOUND, "活动不存在");
                Store.User user = call.user();
                boolean signed = user != null && signedUp(event, user);
                JSONObject form = new JSONObject().put("id", "form" + event.getString("id"))
                        .put("formId", "form" + event.getString("id"))
                        .put("createTime", event.getLong("startTime")).put("updateTime", "")
                        .put("values", form(event));
                return ok("staffId", call.param("staffId", ""), "originUserId", event.getString("userId"),
                        "enrollmentFormAct", new JSONObject().put("actId", event.getString("id"))
                                .put("enrollmentFormId", form.getString("id"))
                                .put("feeCost", "0").put("feeState", false)
                                .put("actSignFlag", signed ? "1" : "0").put("pubCallId", "")
                                .put("enrollmentForm", form));
            }
        });
        // 报名: the answers (columnId0…, columnValue0…, cLength of them) to the event's form
        Backend.on("PUT", "api/zm/w/enrollment", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject event = need(event(call.param("actId", "")), NOT_FOUND, "活动不存在");
                if (signedUp(event, user)) {
                    return error(BAD_REQUEST, "您已报名");
                }
                JSONObject answers = new JSONObject();
                for (int i = 0; i < call.number("cLength", 0); i++) {
                    answers.put(call.param("columnType" + i, "TEXT"), call.param("columnValue" + i, ""));
                }
                JSONArray columns = form(event);
                for (int i = 0; i < columns.length(); i++) {
                    JSONObject column = columns.getJSONObject(i);
                    if (column.optBoolean("required")
                            && answers.optString(column.getString("type")).trim().isEmpty()) {
                        return error(BAD_REQUEST, "请填写" + column.optString("name"));
                    }
                }
                event.getJSONArray("enrollments").put(new JSONObject().put("userId", user.id)
                        .put("id", String.valueOf(Store.nextItemId())).put("actId", event.getString("id"))
                        .put("createTime", System.currentTimeMillis())
                        .put("name", answers.optString("NAME", user.card.optString("name")))
                        .put("mobile", answers.optString("MOBILE", user.username))
                        .put("time", new SimpleDateFormat("MM-dd HH:mm").format(new Date()))
                        .put("answers", answers));
                return ok();
            }
        });
        // 我的活动: page pageNo (pageSize) of the events targetUserId published (type 1), signed up
        // for (2) or starred (3), newest first
        Backend.on("GET", "api/zm/activity/user-activity-list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = need(Store.userById(call.param("targetUserId", "")),
                        BAD_REQUEST, "缺少 targetUserId");
                int type = call.number("type", 1);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject event : EVENTS) {
                    if ((type == 1 && user.id.equals(event.optString("userId")))
                            || (type == 2 && signedUp(event, user))
                            || (type == 3 && starsOf(event.getString("id")).contains(user.id))) {
                        rows.add(event);
                    }
                }
                JSONArray results = new JSONArray();
                for (JSONObject event : call.page(rows, 15)) {
                    results.put(new JSONObject().put("id", event.getString("id"))
                            .put("subject", event.optString("subject"))
                            .put("address", event.optString("place"))
                            .put("time", shown(event.getLong("startTime")))
                            .put("staticUrl", event.optString("staticUrl"))
                            .put("editUrl", event.optString("staticUrl") + "/edit")
                            .put("focusPic", event.optString("pic"))
                            .put("type", event.optInt("type"))
                            .put("peopleNumber", event.getJSONArray("enrollments").length())
                            .put("newCount", 0)
                            .put("status", event.getLong("startTime") > System.currentTimeMillis() ? 1 : 2)
                            .put("push", event.optInt("push")));
                }
                return ok("results", results);
            }
        });
        // 是否有推广中的活动: whether one of userId's events is promoted
        Backend.on("GET", "api/zm/activity/user-push", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                boolean exists = false;
                for (JSONObject event : EVENTS) {
                    exists |= call.param("userId", "").equals(event.optString("userId"))
                            && event.optInt("push") > 0;
                }
                return ok("exists", exists);
            }
        });
        // 发现活动: page pageNo (pageSize) of the open events, of the time range (today, tomorrow,
        // weekend, lastweek, expired; upcoming when none) and area given, ordered by orderBy
        // (time, create_time or peopleNumber)
        Backend.on("GET", "api/zm/activity/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String time = call.param("time", "");
                long now = System.currentTimeMillis();
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.set(java.util.Calendar.HOUR_OF_DAY, 0);
                day.set(java.util.Calendar.MINUTE, 0);
                day.set(java.util.Calendar.SECOND, 0);
                long today = day.getTimeInMillis();
                long dayLength = 86400000L;
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject event : EVENTS) {
                    long start = event.getLong("startTime");
                    boolean inRange;
                    if ("today".equals(time)) {
                        inRange = start >= today && start < today + dayLength;
                    } else if ("tomorrow".equals(time)) {
                        inRange = start >= today + dayLength && start < today + 2 * dayLength;
                    } else if ("weekend".equals(time)) {
                        java.util.Calendar at = java.util.Calendar.getInstance();
                        at.setTimeInMillis(start);
                        int weekday = at.get(java.util.Calendar.DAY_OF_WEEK);
                        inRange = start >= now && start < today + 7 * dayLength
                                && (weekday == java.util.Calendar.SATURDAY
                                || weekday == java.util.Calendar.SUNDAY);
                    } else if ("lastweek".equals(time)) {
                        inRange = start >= now && start < today + 7 * dayLength;
                    } else if ("expired".equals(time)) {
                        inRange = start < now;
                    } else {
                        inRange = start >= now;
                    }
                    if (inRange && event.optInt("type") == OPEN
                            && (call.missing("provinceCode")
                            || call.param("provinceCode").equals(event.optString("provinceCode")))
                            && (call.missing("areaCode")
                            || call.param("areaCode").equals(event.optString("areaCode")))) {
                        rows.add(event);
                    }
                }
                final String orderBy = call.param("orderBy", "time");
                java.util.Collections.sort(rows, new java.util.Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        try {
                            if ("peopleNumber".equals(orderBy)) {
                                return b.getJSONArray("enrollments").length()
                                        - a.getJSONArray("enrollments").length();
                            }
                            if ("create_time".equals(orderBy)) {
                                return Integer.parseInt(b.getString("id")) - Integer.parseInt(a.getString("id"));
                            }
                            return Long.compare(a.getLong("startTime"), b.getLong("startTime"));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
                JSONArray result = new JSONArray();
                for (JSONObject event : call.page(rows, 15)) {
                    result.put(new JSONObject().put("id", event.getString("id"))
                            .put("subject", event.optString("subject"))
                            .put("place", event.optString("place"))
                            .put("time", shown(event.getLong("startTime")))
                            .put("staticUrl", event.optString("staticUrl"))
                            .put("belongTagrgetId", event.optString("circleId"))
                            .put("authStatus", event.optString("authStatus"))
                            .put("applyCount", event.getJSONArray("enrollments").length()));
                }
                return ok("result", result, "totalCount", rows.size());
            }
        });
        // 删除活动: the user's own event actId, with its sign-ups
        Backend.on("DELETE", "api/zm/w/activity", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject event = need(mine(call, user), NOT_FOUND, "活动不存在");
                EVENTS.remove(event);
                STARS.remove(event.getString("id"));
                return ok();
            }
        });
        // 推荐活动 (type 1) or 取消推荐 (2): one event of the user's is promoted at a time
        Backend.on("POST", "api/zm/w/activity/user-activity-push", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject event = need(mine(call, user), NOT_FOUND, "活动不存在");
                boolean promote = "1".equals(call.param("type"));
                for (JSONObject other : EVENTS) {
                    if (user.id.equals(other.optString("userId"))) {
                        other.put("push", 0);
                    }
                }
                event.put("push", promote ? 1 : 0);
                return ok();
            }
        });
        // 收藏活动 and 取消收藏
        Backend.Handler star = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject event = need(event(call.param("actId", "")), NOT_FOUND, "活动不存在");
                List<String> stars = STARS.get(event.getString("id"));
                if (stars == null) {
                    stars = new ArrayList<>();
                    STARS.put(event.getString("id"), stars);
                }
                stars.remove(user.id);
                if ("PUT".equals(call.method)) {
                    stars.add(user.id);
                    STARRED.put(event.getString("id") + "/" + user.id, new JSONObject()
                            .put("id", String.valueOf(Store.nextItemId())).put("creator", user.id)
                            .put("content", user.card.optString("name") + " 收藏了活动")
                            .put("createTime", String.valueOf(System.currentTimeMillis())));
                }
                return ok();
            }
        };
        Backend.on("PUT", "api/zm/w/activity/interested", star);
        Backend.on("DELETE", "api/zm/w/activity/interested", star);
    }
}
