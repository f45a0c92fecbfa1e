// Stand-in for the app's backend: the BI tracking endpoint (bi.tracking.example) that shares
// and visits are reported to; the events are kept in order. See Backend.
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.Backend.BAD_REQUEST;
import static server.Backend.ok;

public final class ShareApi {

    /** Every tracked event: action, category, categoryId, categoryType, visitType, platform, params. */
    private static final List<JSONObject> EVENTS = new ArrayList<>();

    private ShareApi() {
    }

    /** The events tracked with action for categoryId, oldest first. */
    public static List<JSONObject> events(String action, String categoryId) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (Store.class) {
            for (JSONObject event : EVENTS) {
                if (action.equals(event.optString("action"))
                        && categoryId.equals(event.optString("categoryId"))) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    static void register() {
        // 埋点: one event of the app (action, what it is about, how and where)
        Backend.on("POST", "restful/biProxyService/data/buriedPointApp", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("action", BAD_REQUEST, "缺少 action");
                JSONObject event = new JSONObject();
                for (String name : new String[]{"action", "category", "categoryId", "categoryType",
                        "visitType", "platform", "title", "params"}) {
                    event.put(name, call.param(name, ""));
                }
                Store.User user = call.user();
                event.put("userId", user == null ? "" : user.id);
                EVENTS.add(event);
                return ok();
            }
        });
    }
}
