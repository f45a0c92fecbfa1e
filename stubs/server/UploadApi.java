// Stand-in for the app's backend: the upload service (gcs.*.example/api/upload/…): files sent as
// multipart are kept in the shared Store and served back at the URL the answer gives; the seeds'
// pictures are placeholder.png. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.ok;

final class UploadApi {

    private UploadApi() {
    }

    static void register() {
        Backend.Handler upload = new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (call.files.isEmpty()) {
                    return error(BAD_REQUEST, "没有文件");
                }
                JSONArray files = new JSONArray();
                for (Backend.Part part : call.files) {
                    String path = "api/upload/files/" + Store.nextItemId() + "/"
                            + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                    Store.FILES.put(path, part);
                    files.put(new JSONObject()
                            .put("name", part.fileName)
                            .put("url", "https://" + call.host + "/" + path));
                }
                return ok("files", files);
            }
        };
        // 上传图片、视频、音频、杂项
        for (String kind : new String[]{"image", "video", "audio", "misc"}) {
            Backend.on("POST", "api/upload/" + kind, upload);
        }
        // a file uploaded before, also with the size suffix the app appends ("_r200x200", "_o"),
        // served as uploaded; the pictures the seeds name (files/seed/…) are one placeholder PNG
        Backend.on("GET", "api/upload/files/*/*", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Backend.Part part = Store.FILES.get(call.path.substring(1)
                        .replaceFirst("_(o|r\\d+x\\d+(z\\d+x\\d+)?)$", ""));
                if (part != null) {
                    call.replyRaw(part.data, part.type);
                } else if ("seed".equals(call.segment(3))) {
                    call.replyRaw(Files.readAllBytes(new File(Backend.DIR, "placeholder.png").toPath()),
                            "image/png");
                }
                return null;
            }
        });
    }
}
