// Stand-in for the app's backend: a group's application list (the app grid), which operators set
// up per plan, from stubs/server/seed-templates.json (the page templates are GroupApi's). See
// Backend.
package server;

import org.json.JSONObject;

import java.io.File;

import static server.Backend.BAD_REQUEST;
import static server.Backend.ok;

final class TemplateApi {

    private static JSONObject seed = new JSONObject();

    private TemplateApi() {
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-templates.json"));
        // 社群应用: the application list by category
        Backend.on("GET", "api/taocan/templateCircle/application/show", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                return ok("result", new JSONObject().put("categoryList", seed.getJSONArray("applications")));
            }
        });
    }
}
