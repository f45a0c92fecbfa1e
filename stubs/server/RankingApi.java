// Stand-in for the app's backend: the ranking host (bang.*.example), to which a group page opened
// from a share reports the share (bizType, parentId: the sharer, circleId: the group); the reports
// are kept in order. See Backend.
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.Backend.ok;

public final class RankingApi {

    /** Every report: bizType, parentId, circleId. */
    private static final List<JSONObject> ELEMENTS = new ArrayList<>();

    private RankingApi() {
    }

    /** The reports for the group circleId, oldest first. */
    public static List<JSONObject> elements(String circleId) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (Store.class) {
            for (JSONObject element : ELEMENTS) {
                if (circleId.equals(element.optString("circleId"))) {
                    found.add(element);
                }
            }
        }
        return found;
    }

    static void register() {
        // 统计: a visit to a group through a member's share
        Backend.on("GET", "api/statistic/element", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject element = new JSONObject();
                for (String name : new String[]{"bizType", "parentId", "circleId"}) {
                    element.put(name, call.param(name, ""));
                }
                ELEMENTS.add(element);
                return ok();
            }
        });
    }
}
