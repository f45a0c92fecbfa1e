// Stand-in for the app's backend: a group's quiz contests (冲顶答题, m.quiz*.example/restful/
// goTopActivityProxyService/…): create, edit, end and delete a contest, list a group's contests
// of a type, and a contest's questions. Kept as the app's requests make them. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class QuizApi {

    private static final String PREFIX = "restful/goTopActivityProxyService/";

    /** statusNow as the app reads it: started, not yet started, ended. */
    static final int STARTED = 1;
    static final int NOT_STARTED = 2;
    static final int ENDED = 3;
    /** Type of a contest with a red packet (paid first); 2 is a plain one. */
    static final int RED_PACKET = 1;

    /** Every contest, newest first, each with its "questions". */
    private static final List<JSONObject> QUIZZES = new ArrayList<>();

    private QuizApi() {
    }

    /** The contest of id as stored, or null. */
    public static JSONObject quiz(String id) {
        synchronized (Store.class) {
            return Store.find(QUIZZES, "activityId", id);
        }
    }

    static void register() {
        // 答题活动列表: page pageNo (pageSize) of circleId's contests of type, newest first
        Backend.on("GET", PREFIX + "createList", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String circleId = call.param("circleId", "");
                int type = call.number("type", 0);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject quiz : QUIZZES) {
                    if (circleId.equals(quiz.optString("circleId")) && quiz.optInt("type") == type
                            && !quiz.optBoolean("unpaid")) {
                        rows.add(quiz);
                    }
                }
                JSONArray result = new JSONArray();
                for (JSONObject quiz : call.page(rows, 10)) {
                    JSONObject view = new JSONObject(quiz.toString());
                    view.remove("questions");
                    view.put("questionNum", quiz.getJSONArray("questions").length());
                    view.put("statusNow", status(quiz));
                    result.put(view);
                }
                return ok("result", result);
            }
        });
        // 发布答题活动: by the group's creator or a manager; a red-packet one is listed once paid
        Backend.on("PUT", PREFIX + "createActivity", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                GroupApi.Group group = need(GroupApi.group(call.param("circleId", "")),
                        NOT_FOUND, "社群不存在");
                if (!editor(group, user)) {
                    return error(BAD_REQUEST, "没有发布答题活动的权限");
                }
                if (call.missing("title") || call.missing("startDate")) {
                    return error(BAD_REQUEST, "缺少活动主题或开始时间");
                }
                JSONObject quiz = new JSONObject()
                        .put("activityId", String.valueOf(Store.nextItemId()))
                        .put("circleId", group.id).put("creator", user.id)
                        .put("title", call.param("title")).put("content", call.param("content", ""))
                        .put("startDate", Long.parseLong(call.param("startDate").trim()))
                        .put("type", call.number("type", 2))
                        .put("awardCount", call.number("awardCount", 0))
                        .put("money", Double.parseDouble(call.param("money", "0")))
                        .put("closed", false).put("questions", new JSONArray());
                if (quiz.getInt("type") == RED_PACKET) {
                    // a red-packet contest waits for its payment: the answer is the order
                    quiz.put("unpaid", true);
                    QUIZZES.add(0, quiz);
                    return ok("bizId", quiz.getString("activityId"), "price", quiz.getDouble("money"),
                            "payerId", user.id, "payeeId", group.id, "appKey", "quiz",
                            "description", "红包竞答：" + quiz.getString("title"),
                            "callback", "", "redirect", "");
                }
                QUIZZES.add(0, quiz);
                return ok();
            }
        });
        // 修改答题活动: title, content and start of one not yet started
        Backend.on("POST", PREFIX + "update", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject quiz = need(mine(call), NOT_FOUND, "活动不存在");
                if (status(quiz) != NOT_STARTED) {
                    return error(BAD_REQUEST, "活动已开始，不能修改");
                }
                quiz.put("title", call.param("title", quiz.optString("title")))
                        .put("content", call.param("content", quiz.optString("content")))
                        .put("startDate", Long.parseLong(call.param("startDate",
                                String.valueOf(quiz.optLong("startDate"))).trim()));
                return ok();
            }
        });
        // 结束答题活动
        Backend.on("POST", PREFIX + "close", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject quiz = need(mine(call), NOT_FOUND, "活动不存在");
                quiz.put("closed", true);
                return ok();
            }
        });
        // 删除答题活动
        Backend.on("POST", PREFIX + "delete", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject quiz = need(mine(call), NOT_FOUND, "活动不存在");
                QUIZZES.remove(quiz);
                return ok();
            }
        });
        // 活动题目: the questions of activityId, in the order added
        Backend.on("GET", PREFIX + "question/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject quiz = quiz(call.param("activityId", ""));
                return ok("result", quiz == null ? new JSONArray() : quiz.getJSONArray("questions"));
            }
        });
        // 添加题目: question and up to four answers (the first is the right one)
        Backend.on("POST", PREFIX + "question/create", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject quiz = need(mine(call), NOT_FOUND, "活动不存在");
                if (call.missing("question") || call.missing("answer1") || call.missing("answer2")) {
                    return error(BAD_REQUEST, "题目、正确答案和一个错误答案都要填写");
                }
                JSONObject question = new JSONObject()
                        .put("questionId", String.valueOf(Store.nextItemId()));
                answer(call, question);
                quiz.getJSONArray("questions").put(question);
                return ok();
            }
        });
        // 修改题目
        Backend.on("POST", PREFIX + "question/update", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject quiz = mine(call);
                int at = quiz == null ? -1 : question(quiz, call.param("questionId", ""));
                if (at < 0) {
                    return error(NOT_FOUND, "题目不存在");
                }
                answer(call, quiz.getJSONArray("questions").getJSONObject(at));
                return ok();
            }
        });
        // 删除题目
        Backend.on("POST", PREFIX + "question/delete", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject quiz = mine(call);
                int at = quiz == null ? -1 : question(quiz, call.param("questionId", ""));
                if (at < 0) {
                    return error(NOT_FOUND, "题目不存在");
                }
                quiz.getJSONArray("questions").remove(at);
                return ok();
            }
        });
    }

    /** statusNow of quiz: ended once closed, else by its start. */
    private static int status(JSONObject quiz) {
        if (quiz.optBoolean("closed")) {
            return ENDED;
        }
        return quiz.optLong("startDate") > System.currentTimeMillis() ? NOT_STARTED : STARTED;
    }

    /** The contest activityId of the call if the user may manage it, else null. */
    private static JSONObject mine(Backend.Call call) {
        Store.User user = call.user();
        JSONObject quiz = quiz(call.param("activityId", ""));
        if (user == null || quiz == null) {
            return null;
        }
        GroupApi.Group group = GroupApi.group(quiz.optString("circleId"));
        return user.id.equals(quiz.optString("creator")) || (group != null && editor(group, user))
                ? quiz : null;
    }

    private static int question(JSONObject quiz, String questionId) throws Exception {
        JSONArray questions = quiz.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).optString("questionId").equals(questionId)) {
                return i;
            }
        }
        return -1;
    }

    private static void answer(Backend.Call call, JSONObject question) throws Exception {
        for (String name : new String[]{"question", "answer1", "answer2", "answer3", "answer4"}) {
            if (!call.missing(name)) {
                question.put(name, call.param(name));
            }
        }
    }

    /** The creator or a manager of group. */
    private static boolean editor(GroupApi.Group group, Store.User user) {
        Integer role = group.members.get(user.id);
        return role != null && role < GroupApi.MEMBER;
    }
}
