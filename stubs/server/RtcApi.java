// Stand-in for the app's backend: the co-host (连麦) endpoints: the host opens a live's room, viewers
// apply or cancel, the host reads the queue and agrees, refuses or kicks out, and each side reports
// joining, leaving and timing out; rooms and queues are kept here, made by earlier requests. See
// Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

final class RtcApi {

    /** The room is closed or the viewer may not apply (shown in a dialog by the apply screen). */
    static final int NO_APPLY = 44101;
    /** The host has as many co-hosts as the room allows. */
    static final int ROOM_FULL = 44201;
    /** The viewer is no longer waiting (cancelled, left or timed out). */
    static final int NOT_WAITING = 44301;

    /** Queue states: applied, agreed (to join), in the room. */
    static final int APPLIED = 1;
    static final int AGREED = 2;
    static final int JOINED = 3;

    /** The open rooms by live id. */
    static final Map<String, Room> ROOMS = new HashMap<>();

    static final class Room {
        int roomId;
        String token;
        JSONObject live;
        /** The queue entries: queueId, userId, state. */
        final List<JSONObject> queue = new ArrayList<>();
    }

    private RtcApi() {
    }

    static void register() {
        // 主播开启连线: the live's room (made on the first call), with the host's token
        Backend.on("POST", "api/w/rtc/live-room", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject live = LiveApi.find(call.param("liveId", ""));
                if (live == null || !call.param("circleId", "").equals(live.optString("bizId"))
                        || !user.id.equals(live.optString("creator"))) {
                    return error(BAD_REQUEST, "直播不存在");
                }
                if (live.optInt("liveState") != LiveApi.PLAYING) {
                    return error(BAD_REQUEST, "直播未开始");
                }
                Room room;
                synchronized (ROOMS) {
                    room = ROOMS.get(call.param("liveId"));
                    if (room == null) {
                        room = new Room();
                        room.roomId = Store.nextItemId();
                        room.token = Store.randomCode(24);
                        room.live = live;
                        ROOMS.put(call.param("liveId"), room);
                    }
                }
                JSONObject result = new JSONObject();
                result.put("roomId", room.roomId);
                result.put("adminToken", room.token);
                result.put("audioUserMax", 3);
                result.put("videoUserMax", 1);
                result.put("creator", user.id);
                result.put("circleId", live.optString("bizId"));
                result.put("liveId", live.getInt("id"));
                return ok("result", result);
            }
        });
        // 观众获取连麦房间: the room of a live whose host opened it, with the host's name and logo
        Backend.on("GET", "api/rtc/live-room", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.signedIn();
                Room room = need(room(call), NO_APPLY, "主播未开启连线");
                Store.User host = Store.userById(room.live.optString("creator"));
                JSONObject result = new JSONObject();
                result.put("roomId", room.roomId);
                result.put("creator", host.id);
                result.put("name", host.card.optString("name"));
                result.put("logo", host.card.optString("logo"));
                return ok("result", result);
            }
        });
        // 连麦排队: who applied and still waits, oldest first; the host's call
        Backend.on("GET", "api/rtc/live-room/user-queue", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Room room = need(hostRoom(call), BAD_REQUEST, "连线未开启");
                JSONArray results = new JSONArray();
                synchronized (room) {
                    for (JSONObject entry : room.queue) {
                        if (entry.getInt("state") != APPLIED) {
                            continue;
                        }
                        Store.User user = Store.userById(entry.getString("userId"));
                        results.put(new JSONObject().put("queueId", entry.getInt("queueId"))
                                .put("userId", user.id)
                                .put("name", user.card.optString("name"))
                                .put("logo", user.card.optString("logo")));
                    }
                }
                return ok("results", results);
            }
        });
        // 连麦流程: 101 apply, 102 cancel or leave, 103 left, 201 refuse, 202 agree, 203 joined,
        // 204 kick out, 301 join timed out, 401 close, 402 pause
        Backend.on("POST", "api/w/rtc/live-room/workflow", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                Room room = room(call);
                if (room == null || room.roomId != call.number("roomId", 0)) {
                    return error(NO_APPLY, "主播未开启连线");
                }
                int oper = call.number("oper", 0);
                boolean host = user.id.equals(room.live.optString("creator"));
                synchronized (room) {
                    if (oper == 101) {
                        if (host) {
                            return error(NO_APPLY, "主播不能申请连线");
                        }
                        JSONObject entry = entry(room, user.id);
                        if (entry == null) {
                            entry = new JSONObject().put("queueId", Store.nextItemId())
                                    .put("userId", user.id).put("state", APPLIED);
                            room.queue.add(entry);
                        }
                        return state(room, entry, Store.randomCode(24));
                    }
                    if (oper == 102 || oper == 103 && !host) {
                        JSONObject entry = need(entry(room, user.id), NOT_WAITING, "");
                        room.queue.remove(entry);
                        return state(room, entry, null);
                    }
                    if (!host) {
                        return error(BAD_REQUEST, "只有主播可以操作");
                    }
                    if (oper == 401 || oper == 402) {
                        ROOMS.remove(call.param("liveId"));
                        return ok("result", new JSONObject().put("roomId", room.roomId));
                    }
                    JSONObject entry = need(entry(room, call.param("targetUserId", "")),
                            NOT_WAITING, "对方已取消连线申请");
                    int state = entry.getInt("state");
                    if (oper == 201 || oper == 202) {
                        if (state != APPLIED) {
                            return error(NOT_WAITING, "对方已取消连线申请");
                        }
                        if (oper == 202) {
                            int taken = 0;
                            for (JSONObject other : room.queue) {
                                taken += other.getInt("state") != APPLIED ? 1 : 0;
                            }
                            if (taken >= 1) {
                                return error(ROOM_FULL, "当前连线人数已达到上限");
                            }
                            entry.put("state", AGREED);
                        } else {
                            room.queue.remove(entry);
                        }
                    } else if (oper == 203 && state == AGREED) {
                        entry.put("state", JOINED);
                    } else if (oper == 103 || oper == 204 || oper == 301) {
                        room.queue.remove(entry);
                    } else {
                        return error(BAD_REQUEST, "oper 不正确");
                    }
                    return state(room, entry, null);
                }
            }
        });
    }

    /** The open room of liveId in circleId, or null. */
    private static Room room(Backend.Call call) {
        synchronized (ROOMS) {
            Room room = ROOMS.get(call.param("liveId", ""));
            if (room == null || !call.param("circleId", "").equals(room.live.optString("bizId"))) {
                return null;
            }
            return room;
        }
    }

    /** The open room of liveId when the caller is its host, or null. */
    private static Room hostRoom(Backend.Call call) {
        Room room = room(call);
        Store.User user = call.user();
        if (room == null || user == null || !user.id.equals(room.live.optString("creator"))) {
            return null;
        }
        return room;
    }

    private static JSONObject entry(Room room, String userId) throws Exception {
        for (JSONObject entry : room.queue) {
            if (entry.getString("userId").equals(userId)) {
                return entry;
            }
        }
        return null;
    }

    private static JSONObject state(Room room, JSONObject entry, String token) throws Exception {
        JSONObject result = new JSONObject();
        result.put("queueId", entry.getInt("queueId"));
        result.put("roomId", room.roomId);
        result.put("uToken", token == null ? "" : token);
        return ok("result", result);
    }
}
