// Stand-in for the app's backend: the start-up endpoints (the state of a live that a shared link
// opens), computed from the lives LiveApi keeps. See Backend.
package server;

import org.json.JSONObject;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.ok;

final class StartApi {

    private StartApi() {
    }

    static void register() throws Exception {
        // 直播状态: the live's state and video size, read before a link chooses the live's screen
        Backend.on("GET", "api/zm/live/state", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("liveId", BAD_REQUEST, "缺少 liveId");
                JSONObject live = LiveApi.find(call.param("liveId"));
                if (live == null || !live.optString("bizId").equals(call.param("circleId", ""))) {
                    return error(NOT_FOUND, "直播不存在");
                }
                return ok("result", new JSONObject().put("liveId", live.getInt("id"))
                        .put("state", live.getInt("liveState"))
                        .put("videoSize", live.optString("videoSize", "")));
            }
        });
    }
}
