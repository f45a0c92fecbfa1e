// Stand-in for the app's backend: a group's messages (留言) to its account. A new message waits
// for the account's screening (display 0), so only its writer sees it until then; the account's
// QR code (operator data, stubs/server/seed-leaving.json) comes with a user's first message, so
// that replies can reach the user. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.ok;

public final class LeavingApi {

    /** Every message, oldest first: id, circleId, userId, headImg, nickName, content, createDate,
     *  level, display, hasReply, replyMessageList. */
    static final List<JSONObject> MESSAGES = new ArrayList<>();

    private static JSONObject seed = new JSONObject();

    private LeavingApi() {
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-leaving.json"));
        // 留言列表: the group's screened messages and the asker's own, stickied first, newest first
        Backend.on("GET", "restful/leavingMessageProxyService/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                Store.User user = call.user();
                List<JSONObject> shown = new ArrayList<>();
                synchronized (MESSAGES) {
                    for (int i = MESSAGES.size() - 1; i >= 0; i--) {
                        JSONObject message = MESSAGES.get(i);
                        if (message.getString("circleId").equals(call.param("circleId"))
                                && (message.getInt("display") == 1
                                || user != null && message.getString("userId").equals(user.id))) {
                            if (message.getInt("level") == 2) {
                                shown.add(0, message);
                            } else {
                                shown.add(message);
                            }
                        }
                    }
                }
                return ok("result", new JSONArray(call.page(shown, 20)));
            }
        });
        // 留言
        Backend.on("POST", "restful/leavingMessageProxyService/add", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String content = call.param("content", "").trim();
                if (call.missing("circleId") || content.isEmpty()) {
                    return error(BAD_REQUEST, "留言内容不能为空");
                }
                boolean first = true;
                synchronized (MESSAGES) {
                    for (JSONObject message : MESSAGES) {
                        if (message.getString("userId").equals(user.id)) {
                            first = false;
                        }
                    }
                    MESSAGES.add(new JSONObject().put("id", Store.nextItemId())
                            .put("circleId", call.param("circleId"))
                            .put("userId", user.id)
                            .put("headImg", user.card.optString("logo"))
                            .put("nickName", user.card.optString("name", user.username))
                            .put("content", content)
                            .put("createDate", System.currentTimeMillis())
                            .put("level", 1)
                            .put("display", 0)
                            .put("hasReply", 0)
                            .put("replyMessageList", new JSONArray()));
                }
                return ok("result", new JSONObject().put("qrcode", first ? seed.optString("qrcode") : ""));
            }
        });
    }

    /** The messages written to a group, oldest first. */
    public static List<JSONObject> messagesOf(String circleId) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (MESSAGES) {
            for (JSONObject message : MESSAGES) {
                if (message.optString("circleId").equals(circleId)) {
                    found.add(message);
                }
            }
        }
        return found;
    }
}
