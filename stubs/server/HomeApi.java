// Stand-in for the app's backend: the home, check-in and pay-area endpoints (Home's popup and
// splash ads, …) over the shared Store; what only operators set comes from
// stubs/server/seed-home.json. See Backend.
package server;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import static server.Backend.ok;

final class HomeApi {

    /** What operators set for the home area: ads. */
    private static JSONObject seed = new JSONObject();

    private HomeApi() {
    }

    static void register() throws Exception {
        seed = load(new File(Backend.DIR, "seed-home.json"));
        // 首页弹屏广告和启动页广告, as operators set them
        Backend.on("GET", "api/zm/advertisement/typeinfo", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("result", AccountApi.copy(seed.optJSONObject("advertisement")));
            }
        });
    }

    private static JSONObject load(File file) throws Exception {
        if (!file.isFile()) {
            return new JSONObject();
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int len = in.read(bytes, read, bytes.length - read);
                if (len < 0) {
                    break;
                }
                read += len;
            }
            return new JSONObject(new String(bytes, 0, read, "UTF-8"));
        } finally {
            in.close();
        }
    }
}
