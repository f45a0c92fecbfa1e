// Stand-in for the app's backend: the media endpoints (mini videos: the sensitive-word check of a
// title and description, the upload token, publishing an uploaded video to a circle, the editor's
// materials and their files) over what earlier requests created; EZVIZ devices of a circle; the
// camera mall's address; LAN cameras' lives and recordings. The sensitive words, the materials and
// the mall address are operator data from stubs/server/seed-media.json, the materials' files are
// in stubs/server/material/.
// See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

final class MediaApi {

    /** Words a title or description may not hold. */
    private static final List<String> SENSITIVE_WORDS = new ArrayList<>();

    /** Upload tokens handed out, by user id. */
    static final Map<String, String> UPLOAD_TOKENS = new HashMap<>();

    /** Published mini videos, by circle id, oldest first. */
    static final Map<String, List<JSONObject>> MINI_VIDEOS = new HashMap<>();

    /** Answer codes of device/add: bound to another circle, wrong code, already bound here. */
    static final int BOUND_ELSEWHERE = 5001;
    static final int WRONG_CODE = 5002;
    static final int BOUND_BY_SELF = 5003;

    /** The liveSource of a live the 掌门眼 camera form created. */
    static final int EYE_SOURCE = 10;

    /** Bound EZVIZ devices, by circle id, in the order they were added. */
    static final Map<String, List<JSONObject>> DEVICES = new HashMap<>();

    private MediaApi() {
    }

    /** The circle's device with the serial, or null. */
    private static JSONObject device(String circleId, String serial) {
        List<JSONObject> list = DEVICES.get(circleId);
        if (list != null) {
            for (JSONObject device : list) {
                if (device.optString("deviceSerial").equals(serial)) {
                    return device;
                }
            }
        }
        return null;
    }

    static void register() throws Exception {
        JSONObject seed = Store.readJson(new File(Backend.DIR, "seed-media.json"));
        JSONArray words = seed.getJSONArray("sensitiveWords");
        SENSITIVE_WORDS.clear();
        for (int i = 0; i < words.length(); i++) {
            SENSITIVE_WORDS.add(words.getString(i));
        }

        final String mallUrl = seed.getString("eyeMallUrl");
        registerDevices();
        registerEyes();

        // 掌门眼商城: where a camera is bought
        Backend.on("GET", "api/zm/live/eye/mallurl", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("result", new JSONObject().put("url", mallUrl));
            }
        });

        // 素材列表: the filters (type 1), music (2) and themes (3) operators put up; a theme is
        // made for landscape (hpFlag 1) or portrait (2) video
        final JSONArray materials = seed.optJSONArray("materials");
        Backend.on("GET", "api/zm/live/material/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String type = call.required("type", BAD_REQUEST, "缺少 type");
                JSONArray result = new JSONArray();
                for (int i = 0; materials != null && i < materials.length(); i++) {
                    JSONObject material = materials.getJSONObject(i);
                    if (type.equals(material.getString("type")) && (!material.has("hpFlag")
                            || material.getInt("hpFlag") == call.number("hpFlag", 0))) {
                        result.put(material);
                    }
                }
                return ok("result", result);
            }
        });

        // 素材文件: a licence (c1URL) or package (c2URL) a seeded material names, from
        // stubs/server/material/
        Backend.on("GET", "material/*", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String name = call.segment(1);
                for (int i = 0; materials != null && i < materials.length(); i++) {
                    JSONObject material = materials.getJSONObject(i);
                    if (material.getString("c1URL").endsWith("/material/" + name)
                            || material.getString("c2URL").endsWith("/material/" + name)) {
                        call.replyRaw(Files.readAllBytes(new File(Backend.DIR, "material/" + name).toPath()),
                                "application/octet-stream");
                    }
                }
                return null;
            }
        });

        // 敏感词检查: senTitle and senContent must hold none of the words
        Backend.on("PUT", "api/zm/w/sensitivewords/check", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String text = call.param("senTitle", "") + "\n" + call.param("senContent", "");
                for (String word : SENSITIVE_WORDS) {
                    if (text.contains(word)) {
                        return error(BAD_REQUEST, "含有敏感词：" + word);
                    }
                }
                return ok("result", "");
            }
        });
        // 七牛上传 token: one per signed-in user, under result.token
        Backend.on("GET", "api/zm/live/qiniu/token", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String token;
                synchronized (UPLOAD_TOKENS) {
                    token = UPLOAD_TOKENS.get(user.id);
                    if (token == null) {
                        // The upload token is a random 32-character code, kept per user and handed
                        // out again on later calls. A real Qiniu upload token is signed from the
                        // account's keys and an upload policy, so Qiniu's upload service would not
                        // accept this one.
                        token = Store.randomCode(32);
                        UPLOAD_TOKENS.put(user.id, token);
                    }
                }
                return ok("result", new JSONObject().put("token", token));
            }
        });
        // 发布短视频: the uploaded video's url, its cover, title and description, into the circle;
        // the answer names the live record made of it
        Backend.on("POST", "api/zm/w/live/app-upload", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("circleId") || call.missing("url")) {
                    return error(BAD_REQUEST, "缺少 circleId 或 url");
                }
                JSONObject video = new JSONObject()
                        .put("liveId", String.valueOf(Store.nextItemId()))
                        .put("userId", user.id)
                        .put("circleId", call.param("circleId"))
                        .put("url", call.param("url"))
                        .put("picUrl", call.param("picUrl", ""))
                        .put("title", call.param("title", ""))
                        .put("desc", call.param("desc", ""));
                synchronized (MINI_VIDEOS) {
                    List<JSONObject> list = MINI_VIDEOS.get(call.param("circleId"));
                    if (list == null) {
                        list = new ArrayList<>();
                        MINI_VIDEOS.put(call.param("circleId"), list);
                    }
                    list.add(video);
                }
                return ok("result", new JSONObject().put("liveId", video.getString("liveId")));
            }
        });
    }

    /**
     * The EZVIZ devices of a circle (api.service.example/api/v1/device/…): a device bound by serial
     * and validate code has one channel, No. 1; each answers under "data".
     */
    private static void registerDevices() {
        // 萤石 SDK 的 appKey 和 accessToken, one per signed-in user
        Backend.on("POST", "api/v1/device/secret", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String token;
                synchronized (UPLOAD_TOKENS) {
                    token = UPLOAD_TOKENS.get("ez-" + user.id);
                    if (token == null) {
                        token = Store.randomCode(32);
                        UPLOAD_TOKENS.put("ez-" + user.id, token);
                    }
                }
                // In this stub the appKey is always "ezviz-app" and the accessToken is a random
                // code kept under "ez-" plus the user id. With EZVIZ, both values are issued by
                // its open platform.
                return ok("data", new JSONObject().put("appKey", "ezviz-app").put("accessToken", token));
            }
        });
        Backend.on("POST", "api/v1/device/add", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.signedIn();
                if (call.missing("circleId") || call.missing("deviceSerial") || call.missing("validateCode")) {
                    return error(BAD_REQUEST, "缺少 circleId、deviceSerial 或 validateCode");
                }
                String circleId = call.param("circleId");
                String serial = call.param("deviceSerial").trim();
                // The code on the device's label: six capital letters.
                if (!call.param("validateCode").matches("[A-Z]{6}")) {
                    return error(WRONG_CODE, "验证码错误");
                }
                synchronized (DEVICES) {
                    if (device(circleId, serial) != null) {
                        return error(BOUND_BY_SELF, "设备已添加");
                    }
                    for (String other : DEVICES.keySet()) {
                        if (device(other, serial) != null) {
                            return error(BOUND_ELSEWHERE, "设备已被别人添加");
                        }
                    }
                    List<JSONObject> list = DEVICES.get(circleId);
                    if (list == null) {
                        list = new ArrayList<>();
                        DEVICES.put(circleId, list);
                    }
                    JSONObject channel = new JSONObject()
                            .put("channelNo", "1")
                            .put("channelName", serial)
                            .put("deviceName", serial)
                            .put("deviceSerial", serial)
                            .put("picUrl", "")
                            // EZVIZ's ezopen addresses of the channel's live view
                            .put("playUrl", "ezopen://open.ys7.com/" + serial + "/1.live")
                            .put("playUrlHd", "ezopen://open.ys7.com/" + serial + "/1.hd.live")
                            .put("relatedIpc", false)
                            .put("ipcSerial", "")
                            .put("videoLevel", 1)
                            .put("isShared", 0)
                            .put("status", 1)
                            .put("isEncrypt", 0);
                    list.add(new JSONObject()
                            .put("deviceSerial", serial)
                            .put("deviceName", serial)
                            .put("validateCode", call.param("validateCode"))
                            .put("cameraList", new JSONArray().put(channel)));
                }
                return ok("data", "");
            }
        });
        Backend.on("POST", "api/v1/device/deviceList", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                JSONArray data = new JSONArray();
                synchronized (DEVICES) {
                    List<JSONObject> list = DEVICES.get(call.param("circleId"));
                    if (list != null) {
                        for (JSONObject device : list) {
                            data.put(device);
                        }
                    }
                }
                return ok("data", data);
            }
        });
        // 抓图: the channel's current picture
        Backend.on("POST", "api/v1/device/capture", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                synchronized (DEVICES) {
                    if (device(call.param("circleId", ""), call.param("deviceSerial", "")) == null) {
                        return error(BAD_REQUEST, "设备不存在");
                    }
                }
                // No picture is taken in this stub: the address is built from the serial and the
                // channel number (default 1). EZVIZ's capture snaps the channel and returns the
                // address of that image.
                return ok("data", new JSONObject().put("picUrl", "https://static.example/ez/"
                        + call.param("deviceSerial") + "/" + call.param("channelNo", "1") + ".jpg"));
            }
        });
        Backend.on("POST", "api/v1/device/updateDeviceName", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("deviceName", BAD_REQUEST, "缺少 deviceName");
                synchronized (DEVICES) {
                    JSONObject device = need(device(call.param("circleId", ""), call.param("deviceSerial", "")),
                            BAD_REQUEST, "设备不存在");
                    device.put("deviceName", call.param("deviceName"));
                    JSONArray cameras = device.getJSONArray("cameraList");
                    for (int i = 0; i < cameras.length(); i++) {
                        cameras.getJSONObject(i).put("deviceName", call.param("deviceName"));
                    }
                }
                return ok("data", "");
            }
        });
        Backend.on("POST", "api/v1/device/updateChannelName", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("channelName", BAD_REQUEST, "缺少 channelName");
                synchronized (DEVICES) {
                    JSONObject device = need(device(call.param("circleId", ""), call.param("deviceSerial", "")),
                            BAD_REQUEST, "设备不存在");
                    JSONArray cameras = device.getJSONArray("cameraList");
                    for (int i = 0; i < cameras.length(); i++) {
                        if (cameras.getJSONObject(i).optString("channelNo").equals(call.param("channelNo"))) {
                            cameras.getJSONObject(i).put("channelName", call.param("channelName"));
                            return ok("data", "");
                        }
                    }
                }
                return error(BAD_REQUEST, "通道不存在");
            }
        });
        Backend.on("POST", "api/v1/device/unbind", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                synchronized (DEVICES) {
                    JSONObject device = need(device(call.param("circleId", ""), call.param("deviceSerial", "")),
                            BAD_REQUEST, "设备不存在");
                    DEVICES.get(call.param("circleId")).remove(device);
                }
                return ok("data", "");
            }
        });
        Backend.on("POST", "api/v1/device/deviceInfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                synchronized (DEVICES) {
                    JSONObject device = need(device(call.param("circleId", ""), call.param("deviceSerial", "")),
                            BAD_REQUEST, "设备不存在");
                    // The status is always 1 here, whatever the device, whereas EZVIZ reports
                    // whether the device is actually online.
                    return ok("data", new JSONObject().put("deviceSerial", device.getString("deviceSerial"))
                            .put("deviceName", device.getString("deviceName")).put("status", 1));
                }
            }
        });
    }

    /**
     * The 掌门眼 (LAN camera) lives of a circle: the lives its camera form created (liveSource
     * 10), which the camera pushes to live/<id>, so a camera's stream id is its live's id. A live
     * records from its start for as long as it has played: one playback a started hour, by day.
     */
    private static void registerEyes() {
        // 掌门眼看列表: the circle's camera lives, newest first
        Backend.on("GET", "api/zm/live/eye/list", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                JSONArray results = new JSONArray();
                for (JSONObject live : call.page(eyeLives(call.param("circleId")), 15)) {
                    results.put(new JSONObject().put("id", live.getInt("id"))
                            .put("title", live.optString("title")).put("pic", live.optString("pic"))
                            .put("desc", live.optString("desc")).put("bizId", live.optString("bizId"))
                            .put("creator", live.optString("creator"))
                            .put("liveState", live.optInt("liveState"))
                            .put("liveType", live.optInt("liveType", 1)).put("liveSource", EYE_SOURCE)
                            .put("liveAuth", live.optInt("liveAuth", 1))
                            .put("startTime", live.optLong("startTime")));
                }
                return ok("results", results);
            }
        });
        // 掌门视频回看日期: the days (yyyyMMdd) the camera live recorded, newest first
        Backend.on("GET", "api/zm/live/eye/playback-dates", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = need(eyeLive(call), BAD_REQUEST, "直播不存在");
                JSONArray days = new JSONArray();
                SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
                Calendar from = Calendar.getInstance();
                from.setTimeInMillis(live.optLong("startTime"));
                for (Calendar at = Calendar.getInstance(); recorded(live); at.add(Calendar.DAY_OF_MONTH, -1)) {
                    days.put(new JSONObject().put("dateTime", day.format(at.getTime()))
                            .put("pic", live.optString("pic")).put("liveid", live.getInt("id")));
                    if (!at.after(from) || sameDay(at, from)) {
                        break;
                    }
                }
                return ok("result", days);
            }
        });
        // 掌门视频回看片段: the hours the camera live recorded on a day (time, yyyyMMdd)
        Backend.on("GET", "api/zm/live/eye/playbacks", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject live = need(eyeLive(call), BAD_REQUEST, "直播不存在");
                Calendar hour = Calendar.getInstance();
                hour.setTime(new SimpleDateFormat("yyyyMMdd").parse(
                        call.required("time", BAD_REQUEST, "缺少 time")));
                long end = Math.min(System.currentTimeMillis(), hour.getTimeInMillis() + 86400000L);
                JSONArray pieces = new JSONArray();
                SimpleDateFormat name = new SimpleDateFormat("HH:mm");
                SimpleDateFormat file = new SimpleDateFormat("yyyyMMdd/HH");
                for (; recorded(live) && hour.getTimeInMillis() < end; hour.add(Calendar.HOUR_OF_DAY, 1)) {
                    if (hour.getTimeInMillis() + 3600000L <= live.optLong("startTime")) {
                        continue;
                    }
                    pieces.put(new JSONObject().put("liveId", String.valueOf(live.getInt("id")))
                            .put("title", name.format(hour.getTime())).put("pic", live.optString("pic"))
                            .put("playbackUrl", "https://live.example/replay/" + live.getInt("id")
                                    + "/" + file.format(hour.getTime()) + ".m3u8")
                            .put("state", 1));
                }
                return ok("result", pieces);
            }
        });
        // 掌门眼详情: the camera lives of the stream ids sent (status 1 pushing, 2 paused, 3 free)
        Backend.on("GET", "api/zm/live/eye/live-info", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray results = new JSONArray();
                for (String id : call.param("ids", "").split(",")) {
                    JSONObject live = LiveApi.find(id.trim());
                    if (live == null || live.optInt("liveSource") != EYE_SOURCE) {
                        continue;
                    }
                    GroupApi.Group group = GroupApi.group(live.optString("bizId"));
                    int status = live.optInt("liveState") != LiveApi.PLAYING ? 3
                            : live.optInt("pause") == 1 ? 2 : 1;
                    results.put(new JSONObject().put("id", id.trim()).put("liveId", live.getInt("id"))
                            .put("title", live.optString("title")).put("status", status)
                            .put("circleId", live.optString("bizId"))
                            .put("circleName", group == null ? "" : group.fields.optString("name")));
                }
                return ok("results", results);
            }
        });
    }

    /** The circle's camera lives, newest first. */
    private static List<JSONObject> eyeLives(String circleId) {
        List<JSONObject> lives = new ArrayList<>();
        for (int i = LiveApi.LIVES.size() - 1; i >= 0; i--) {
            JSONObject live = LiveApi.LIVES.get(i);
            if (circleId.equals(live.optString("bizId")) && live.optInt("liveSource") == EYE_SOURCE) {
                lives.add(live);
            }
        }
        return lives;
    }

    /** The camera live of liveId in circleId, or null. */
    private static JSONObject eyeLive(Backend.Call call) {
        JSONObject live = LiveApi.find(call.param("liveId", ""));
        return live != null && live.optInt("liveSource") == EYE_SOURCE
                && call.param("circleId", "").equals(live.optString("bizId")) ? live : null;
    }

    /** Whether the live has played (a scheduled one has recorded nothing). */
    private static boolean recorded(JSONObject live) {
        return live.optInt("liveState") != LiveApi.PREVIEW;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
