// Stand-in for the app's backend: my settings (the payment voice switch, read back by wake-up; the
// card skin, kept on my card); the version check and the release's download. The skins and the
// release, which operators make, come from stubs/server/seed-settings.json. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.ok;

final class SettingApi {

    /** The payment voice switch each user set, by user id. */
    static final Map<String, Integer> PAY_SOUND = new HashMap<>();

    private static JSONObject seed = new JSONObject();

    private SettingApi() {
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-settings.json"));
        // 收款声音提醒开关
        Backend.on("POST", "api/zm/w/account/pay-sound", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("paySound", BAD_REQUEST, "缺少 paySound");
                synchronized (PAY_SOUND) {
                    PAY_SOUND.put(user.id, call.number("paySound", 0));
                }
                return ok();
            }
        });
        // 名片皮肤列表
        Backend.on("GET", "api/zm/account/skin", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("results", seed.optJSONArray("skins"));
            }
        });
        // 选择名片皮肤: kept on my card
        Backend.on("POST", "api/zm/w/account/skin", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONArray skins = seed.optJSONArray("skins");
                for (int i = 0; skins != null && i < skins.length(); i++) {
                    JSONObject skin = skins.getJSONObject(i);
                    if (skin.optString("id").equals(call.param("skinId"))) {
                        synchronized (Store.class) {
                            user.card.put("skin", skin.getString("url"));
                        }
                        return ok();
                    }
                }
                return error(NOT_FOUND, "皮肤不存在");
            }
        });
        // 版本检查: the newest release of the app type asked for, with its download here
        Backend.on("GET", "api/zm/upgrade/check-version", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject release = seed.optJSONObject("release");
                if (release == null || !release.getString("type").equals(call.param("type", ""))) {
                    return error(NOT_FOUND, "没有该应用的版本");
                }
                return ok("version", release.getString("version"), "isForce", release.getInt("isForce"),
                        "content", release.getString("content"),
                        "downloadUrl", "https://" + call.host + "/download/" + release.getString("file"));
            }
        });
        // 安装包下载: the release's package (a zip holding its version)
        Backend.on("GET", "download/*", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject release = seed.optJSONObject("release");
                if (release == null || !release.getString("file").equals(call.segment(1))) {
                    return error(NOT_FOUND, "文件不存在");
                }
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                ZipOutputStream zip = new ZipOutputStream(apk);
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(release.getString("version").getBytes("UTF-8"));
                zip.close();
                call.replyRaw(apk.toByteArray(), "application/vnd.android.package-archive");
                return null;
            }
        });
    }

    /** The user's own payment voice switch, or the fallback when the user never set it. */
    static int paySound(Store.User user, int fallback) {
        synchronized (PAY_SOUND) {
            Integer mode = PAY_SOUND.get(user.id);
            return mode != null ? mode : fallback;
        }
    }
}
