// Stand-in for the app's backend: the media endpoints (mini videos: the sensitive-word check of a
// title and description, the upload token, publishing an uploaded video to a circle) over what
// earlier requests created; EZVIZ devices of a circle; the camera mall's address. The sensitive
// words and the mall address are operator data from stubs/server/seed-media.json.
// See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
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

        // 掌门眼商城: where a camera is bought
        Backend.on("GET", "api/zm/live/eye/mallurl", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("result", new JSONObject().put("url", mallUrl));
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
                    return ok("data", new JSONObject().put("deviceSerial", device.getString("deviceSerial"))
                            .put("deviceName", device.getString("deviceName")).put("status", 1));
                }
            }
        });
    }
}
