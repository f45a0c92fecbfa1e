// Stand-in for the app's backend: the media endpoints (mini videos: the sensitive-word check of a
// title and description, the upload token, publishing an uploaded video to a circle) over what
// earlier requests created. The sensitive words are operator data from stubs/server/seed-media.json.
// See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_SIGNED_IN;
import static server.Backend.error;
import static server.Backend.ok;

final class MediaApi {

    /** Words a title or description may not hold. */
    private static final List<String> SENSITIVE_WORDS = new ArrayList<>();

    /** Upload tokens handed out, by user id. */
    static final Map<String, String> UPLOAD_TOKENS = new HashMap<>();

    /** Published mini videos, by circle id, oldest first. */
    static final Map<String, List<JSONObject>> MINI_VIDEOS = new HashMap<>();

    private MediaApi() {
    }

    static void register() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(
                new File(Backend.DIR, "seed-media.json").toPath()), StandardCharsets.UTF_8));
        JSONArray words = seed.getJSONArray("sensitiveWords");
        SENSITIVE_WORDS.clear();
        for (int i = 0; i < words.length(); i++) {
            SENSITIVE_WORDS.add(words.getString(i));
        }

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
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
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
                Store.User user = call.user();
                if (user == null) {
                    return error(NOT_SIGNED_IN, "请先登录");
                }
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
}
