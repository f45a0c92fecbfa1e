// Stand-in for the app's backend: what the chat screens ask of it. A group's customer service
// (客服: phone, WeChat id and QR code) as its creator or a manager saves it, read back by the chat
// with that customer service. See Backend.
package server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_SIGNED_IN;
import static server.Backend.error;
import static server.Backend.ok;

public final class ImApi {

    /** Who opened each group's chat, by group id (user id → last time, ms). */
    public static final Map<String, Map<String, Long>> CHAT_MEMBERS = new HashMap<>();

    /** Each group's customer service, by group id. */
    public static final Map<String, JSONObject> CUSTOMER_SERVICE = new HashMap<>();

    private ImApi() {
    }

    static void register() {
        // 群聊提示: the group's live playing now, if any (the group chat offers to watch it)
        Backend.on("GET", "api/app/circle/chat-tip", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String circleId = call.param("circleId", "");
                int liveId = 0;
                synchronized (LiveApi.LIVES) {
                    for (JSONObject live : LiveApi.LIVES) {
                        if (circleId.equals(live.optString("bizId"))
                                && live.optInt("liveState") == LiveApi.PLAYING) {
                            liveId = live.optInt("id");
                        }
                    }
                }
                return ok("result", new JSONObject().put("liveId", liveId));
            }
        });
        // 上报: the user opened the group's chat
        Backend.on("POST", "api/app/w/circle/chat-member", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                if (group == null || !group.members.containsKey(user.id)) {
                    return error(BAD_REQUEST, "不是该社群成员");
                }
                synchronized (CHAT_MEMBERS) {
                    Map<String, Long> seen = CHAT_MEMBERS.get(group.id);
                    if (seen == null) {
                        seen = new HashMap<>();
                        CHAT_MEMBERS.put(group.id, seen);
                    }
                    seen.put(user.id, System.currentTimeMillis());
                }
                return ok();
            }
        });
        // 设置客服: the group's creator or a manager becomes its customer service
        Backend.on("POST", "restful/customService/save", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
                GroupApi.Group group = GroupApi.group(call.param("circleId", ""));
                Integer role = group == null ? null : group.members.get(user.id);
                if (role == null || role > 1) {
                    return error(BAD_REQUEST, "只有群主和管理员可以设置客服");
                }
                JSONObject service = new JSONObject()
                        .put("userId", user.id)
                        .put("name", user.card.optString("name"))
                        .put("phone", call.param("phone", ""))
                        .put("wechart", call.param("wechart", ""))
                        .put("qrcodeImg", call.param("qrcodeImg", ""))
                        .put("invitations", call.param("invitations", ""));
                synchronized (CUSTOMER_SERVICE) {
                    CUSTOMER_SERVICE.put(group.id, service);
                }
                return ok();
            }
        });
        // 获取客服数据
        Backend.on("GET", "restful/customService/getCircleConfig", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject service;
                synchronized (CUSTOMER_SERVICE) {
                    service = CUSTOMER_SERVICE.get(call.param("circleId", ""));
                }
                if (service == null) {
                    return error(BAD_REQUEST, "该社群未设置客服");
                }
                return ok("result", service);
            }
        });
    }
}
